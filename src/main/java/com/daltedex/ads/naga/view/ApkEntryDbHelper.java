/*
 * Creates and opens the SQLite database file that holds the apk_entry table, with one column for
 * each field that ApkEntryDao writes and pkg_name as the primary key.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * apk_entry 表所在数据库的帮助类
 */
public class ApkEntryDbHelper extends SQLiteOpenHelper {

    public ApkEntryDbHelper(Context context) {
        // Database version 1; the version number decides whether onUpgrade is called for an
        // existing file.
        super(context, "__naga__apk_entry.db", null, 1);
    }

    /**
     * 数据库首次创建时建立表
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created; column names must match the keys used
        // by ApkEntryDao, and pkg_name as primary key allows one row per package.
        db.execSQL("CREATE TABLE apk_entry (" +
                "pkg_name TEXT PRIMARY KEY," +
                "file_name TEXT ," +
                "app_name TEXT ," +
                "create_time INTEGER," +
                "window_start INTEGER," +
                "window_end INTEGER," +
                "duration INTEGER," +
                "shown_count INTEGER," +
                "max_show_count INTEGER," +
                "close_count INTEGER," +
                "max_close_count INTEGER," +
                "open_app INTEGER," +
                "url TEXT," +
                "start_tracking TEXT," +
                "succeed_tracking TEXT," +
                "reqid TEXT," +
                "source INTEGER," +
                "aid TEXT," +
                "pid TEXT," +
                "ch TEXT," +
                "oaid TEXT," +
                "ids TEXT," +
                "report_info TEXT," +
                "round INTEGER," +
                "downloader_type INTEGER," +
                "installer_type INTEGER," +
                "extra TEXT" +
                ")");
    }

    /**
     * Called only when the version given to the constructor is higher than the stored one; with
     * version 1 this body runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
