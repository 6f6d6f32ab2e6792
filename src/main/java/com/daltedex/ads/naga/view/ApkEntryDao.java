/*
 * Stores one record per app package in the apk_entry table and reads the records back as ApkEntry
 * objects. insert flattens an entry, including its click and request info, into one row, joining
 * the tracking lists with a four-bar separator and packing style and close wait time into an
 * "extra" JSON text. queryAll rebuilds every row into an ApkEntry, newest first, and
 * deleteByPkgNames removes rows by package name. All three methods open the database through the
 * shared INSTANCE's lazily created helper, using NagaAds.appContext.
 */
package com.daltedex.ads.naga.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltedex.ads.naga.NagaAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对 ApkEntry 的增删查
 */

public class ApkEntryDao {

    /**
     * Shared instance; its dbHelper is created on the first database access and kept after that.
     */
    public static final ApkEntryDao INSTANCE = new ApkEntryDao();
    public ApkEntryDbHelper dbHelper;

    public ApkEntryDao() {
        dbHelper = null;
    }

    /**
     * 获取数据库
     *
     * @param context 安卓上下文
     * @return 数据库对象
     */
    public final SQLiteDatabase getDatabase(Context context) {

        // The helper is built with the context of the first call; later calls reuse it and ignore
        // their own context.
        if (dbHelper == null) {
            dbHelper = new ApkEntryDbHelper(context);
        }

        return dbHelper.getWritableDatabase();
    }

    /**
     * 向数据中插入一个 ApkEntry 对象
     *
     * @param entry 目标对象
     */
    public long insert(ApkEntry entry) {

        // The entry's clickInfo and its appInfo are read directly, so both must be non-null when
        // insert is called.
        SQLiteDatabase database = this.getDatabase(NagaAds.appContext);
        ContentValues values = new ContentValues();

        values.put("pkg_name", entry.pkgName);
        values.put("file_name", entry.fileName);
        values.put("app_name", entry.appName);
        values.put("create_time", entry.createTime);
        values.put("window_start", entry.windowStart);
        values.put("window_end", entry.windowEnd);
        values.put("duration", entry.duration);
        values.put("shown_count", entry.shownCount);
        values.put("max_show_count", entry.maxShowCount);
        values.put("close_count", entry.closeCount);
        values.put("max_close_count", entry.maxCloseCount);
        values.put("open_app", entry.openApp);
        values.put("url", entry.clickInfo.appInfo.url);
        // The tracking lists are stored as one string joined by "||||"; queryAll splits on the
        // same four bars, so tracking urls must not contain that sequence.
        values.put("start_tracking", StringUtils.joinList(entry.startTracking, "||||"));
        values.put("succeed_tracking", StringUtils.joinList(entry.succeedTracking, "||||"));
        values.put("reqid", entry.clickInfo.appInfo.requestId);
        // The source is stored by enum ordinal, so reordering ClickReporter.ClickSource would
        // change how stored rows are read back.
        values.put("source", entry.clickInfo.source.ordinal());
        values.put("aid", entry.clickInfo.appInfo.appId);
        values.put("pid", entry.clickInfo.appInfo.placementId);
        values.put("ch", entry.clickInfo.appInfo.channel);
        values.put("oaid", entry.clickInfo.appInfo.oaid);
        values.put("ids", entry.clickInfo.appInfo.ids);
        values.put("report_info", entry.clickInfo.appInfo.reportInfo);
        values.put("round", entry.clickInfo.appInfo.round);
        values.put("downloader_type", entry.clickInfo.downloaderType);
        values.put("installer_type", entry.clickInfo.installerAgent);

        // If put throws, the JSON keeps whatever keys were added before the failure and is still
        // written.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("style",entry.style);
            extraJson.put("closeWaitTime",entry.closeWaitTime);

        } catch (JSONException e) {
            // do nothing
        }
        values.put("extra",extraJson.toString());

        String message = "app prompt insert item to db" + entry;

        // pkg_name is the primary key, so inserting an entry for a package that is already stored
        // replaces the whole row; the returned long is the row id from SQLite.
        return database.insertWithOnConflict("apk_entry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询数据库中所有 ApkEntry 记录，按创建时间倒序
     *
     * @return 所有 ApkEntry 构成的 List
     */
    public List<ApkEntry> queryAll() {

        // Any exception while querying or reading ends the loop, and the entries built so far are
        // returned; an empty or missing table gives an empty list.
        Cursor cursor = null;
        List<ApkEntry> apkEntries = new ArrayList<>();

        try {
            SQLiteDatabase database = this.getDatabase(NagaAds.appContext);
            // No selection is given, so every row is read, ordered by create_time from newest to
            // oldest.
            cursor = database.query("apk_entry", null, null, null, null, null, "create_time DESC");
            while (cursor.moveToNext()) {

                String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                String adName = cursor.getString(cursor.getColumnIndex("app_name"));
                long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                long windowStart = cursor.getLong(cursor.getColumnIndex("window_start"));
                long windowEnd = cursor.getLong(cursor.getColumnIndex("window_end"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                int shownCount = cursor.getInt(cursor.getColumnIndex("shown_count"));
                int maxShownCount = cursor.getInt(cursor.getColumnIndex("max_show_count"));
                int closeCount = cursor.getInt(cursor.getColumnIndex("close_count"));
                int maxCloseCount = cursor.getInt(cursor.getColumnIndex("max_close_count"));
                int openApp = cursor.getInt(cursor.getColumnIndex("open_app"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String startTrackingString = cursor.getString(cursor.getColumnIndex("start_tracking"));
                String succeedTrackingString = cursor.getString(cursor.getColumnIndex("succeed_tracking"));
                String reqid = cursor.getString(cursor.getColumnIndex("reqid"));
                // The stored ordinal indexes ClickSource.values(); a value out of range throws and
                // ends the read through the catch below.
                int sourceInt = cursor.getInt(cursor.getColumnIndex("source"));
                String aid = cursor.getString(cursor.getColumnIndex("aid"));
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String ch = cursor.getString(cursor.getColumnIndex("ch"));
                String oaid = cursor.getString(cursor.getColumnIndex("oaid"));
                String ids = cursor.getString(cursor.getColumnIndex("ids"));
                String reportInfo = cursor.getString(cursor.getColumnIndex("report_info"));
                int round = cursor.getInt(cursor.getColumnIndex("round"));
                int downloaderType = cursor.getInt(cursor.getColumnIndex("downloader_type"));
                int installerType = cursor.getInt(cursor.getColumnIndex("installer_type"));
                String extra = cursor.getString(cursor.getColumnIndex("extra"));

                apkEntries.add(new ApkEntry(pkgName,
                        fileName,
                        adName,
                        createTime,
                        windowStart,
                        windowEnd,
                        duration,
                        shownCount,
                        maxShownCount,
                        closeCount,
                        maxCloseCount,
                        openApp,
                        StringUtils.splitString(startTrackingString,"\\|\\|\\|\\|"),
                        StringUtils.splitString(succeedTrackingString,"\\|\\|\\|\\|"),
                        new ClickInfo(
                                ClickReporter.ClickSource.values()[sourceInt],
                                downloaderType,
                                installerType,
                                new AdRequestInfo(
                                        url,
                                        reqid,
                                        aid,
                                        pid,
                                        ch,
                                        oaid,
                                        ids,
                                        reportInfo,
                                        round)), extra));

            }

        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return apkEntries;
    }

    /**
     * 根据包名列表从数据库中删除对应的ApkEntry 记录
     *
     * @param pkgNameList 包名列表
     */
    public void deleteByPkgNames(List<String> pkgNameList) {

        // A null or empty list returns before the database is opened, which also keeps the
        // placeholder list from being empty.
        if (pkgNameList == null || pkgNameList.size() == 0) {
            return;
        }

        SQLiteDatabase database = this.getDatabase(NagaAds.appContext);
        // One "?," is added per name and the last comma is removed, so three names give "(?,?,?)".
        StringBuilder SQL = new StringBuilder("(");
        for (String pkgName : pkgNameList) {
            SQL.append("?,");
        }
        SQL.deleteCharAt(SQL.length() - 1);
        SQL.append(")");

        String message = "app prompt delete item from db " + SQL.toString();

        // The names are bound as arguments, one per placeholder, in list order.
        database.execSQL("delete from apk_entry where pkg_name in " + SQL.toString(), pkgNameList.toArray());
    }
}
