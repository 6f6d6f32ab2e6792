/*
 * SQLite helper for one shared database file holding three single-column tables of finish
 * timestamps, and each subclass picks its table by name. Inserts are handed to a background
 * executor, while countToday queries at once on the calling thread. Every operation opens its own
 * database handle and closes it when done.
 */
package com.game.matrix_pixelmoney.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class FinishedRecordDbHelper extends SQLiteOpenHelper {
    /**
     * All subclasses use this one file, so they share a single schema and version.
     */
    private static final String DB_NAME = "game_record_finished.db";

    /**
     * Inserted into SQL text as is, so it must be one of the three table names created in
     * onCreate.
     */
    private final String tableName;

    public FinishedRecordDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version, String tableName) {
        super(context.getApplicationContext(), DB_NAME, factory, version);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs once per database file, whichever subclass opens it first, so all three
        // tables are created here. Creating only the opener's table would leave the others
        // missing. A column type of LONG gets numeric affinity in SQLite.
        String sqlBase = String.format("CREATE TABLE IF NOT EXISTS %s(%s LONG)",
                "base_game_finished_record", "r_time");
        String sqlAdvance = String.format("CREATE TABLE IF NOT EXISTS %s(%s LONG)",
                "advance_game_finished_record", "r_time");
        String sqlLucky = String.format("CREATE TABLE IF NOT EXISTS %s(%s LONG)",
                "lucky_wheel_finished_record", "r_time");
        TLog.i("task", "onCreate: [%s]", sqlBase);
        sqLiteDatabase.execSQL(sqlBase);
        TLog.i("task", "onCreate: [%s]", sqlAdvance);
        sqLiteDatabase.execSQL(sqlAdvance);
        TLog.i("task", "onCreate: [%s]", sqlLucky);
        sqLiteDatabase.execSQL(sqlLucky);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns at once and the row is written later, so a countToday right after may not yet see
     * it.
     */
    public void insertRecord(long timestamp) {
        BackgroundExecutor.execute(new InsertRecordTask(timestamp),
                null, tableName, BackgroundExecutor.ThreadType.POST_UI);
    }

    /**
     * Only the newest 12 rows are checked, so the result tops out at 12; with 15 finishes today it
     * returns 12. A failed query (null) gives 0.
     */
    public int countToday() {
        int count = 0;
        long[] records = queryRecentTimes(12);

        if (records != null) {
            for (long r : records) {
                // isToday compares against the current day in the device's local time zone.
                if (DateUtils.isToday(r)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the newest num times first, an empty array when the table has no rows, and null if
     * the cursor is null or an exception is thrown.
     */
    private long[] queryRecentTimes(int num) {
        String sql = String.format("select %s from %s order by %s desc limit %s",
                "r_time", tableName, "r_time", num);
        TLog.i("task", "query sql: [%s]", sql);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getReadableDatabase();
            c = db.rawQuery(sql, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                return new long[0];
            }
            int index = 0;
            // Sized from the cursor's row count and filled in cursor order, so index 0 holds the
            // newest time.
            long[] ret = new long[c.getCount()];
            do {
                ret[index++] = c.getLong(0);
            } while (c.moveToNext());
            return ret;
        } catch (Exception e) {
            // The exception is reported, the finally block closes what was opened, and the method
            // then returns null.
            CrashReport.postCatchedException(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {

                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * A non-static inner class, so it writes to the outer helper's table through that helper's
     * database.
     */
    class InsertRecordTask implements Runnable {
        private long timestamp;

        InsertRecordTask(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("r_time", timestamp);
                TLog.i("task", "insert %s, %s", tableName, timestamp);
                // The timestamp is stored in milliseconds since the epoch, which is what
                // countToday later passes to isToday.
                db.insert(tableName, null, cv);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
