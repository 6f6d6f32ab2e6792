/*
 * Singleton that lazily opens one LiteOrm database named pixel_art at version 1 using the
 * application context. It forwards save, delete, update and whole-table queries to that database.
 * Both the instance and the LiteOrm handle are created on first use under a lock on the class, and
 * the manager registers itself as the schema update listener.
 */
package com.daltedex.module_pixelpaint.data;

import android.database.sqlite.SQLiteDatabase;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

import java.util.ArrayList;

public class DbManager implements SQLiteHelper.OnUpdateListener {

    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "pixel_art";

    private static LiteOrm liteOrm;

    private static DbManager INSTANCE;


    public static DbManager getInstance() {
        if (INSTANCE == null)
            synchronized (DbManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new DbManager();
            }
        return INSTANCE;
    }

    public LiteOrm getDb() {
        // Checked again inside the lock, so two threads that both pass the first null test still
        // create only one handle.
        if (liteOrm == null) {
            synchronized (DbManager.class) {
                if (liteOrm == null)
                    initDB();
            }
        }
        return liteOrm;
    }

    private void initDB() {
        DataBaseConfig config = new DataBaseConfig(BaseUtil.getAppContext(), DB_NAME);
        config.dbVersion = DB_VERSION;
        config.onUpdateListener = this;
        liteOrm = LiteOrm.newSingleInstance(config);
        liteOrm.setDebugged(false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only versions below 1 trigger a close and reopen, so with DB_VERSION fixed at 1 an
        // update from version 1 does nothing. Exceptions are printed and swallowed.
        if (oldVersion < 1) {
            try {
                liteOrm.close();
                initDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public <T> void save(T t) {
        getDb().save(t);
    }

    public <T> void delete(T t) {
        getDb().delete(t);
    }

    public <T> void update(T t) {
        getDb().update(t);
    }

    public <T> ArrayList<T> query(Class<T> tClass) {
        return getDb().query(tClass);
    }


}
