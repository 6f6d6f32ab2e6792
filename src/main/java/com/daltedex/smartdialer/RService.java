/*
 * Returns no binder, so it cannot be bound. START_STICKY asks the system to recreate it after the
 * process is killed, calling onStartCommand again, possibly with a null intent.
 */
package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The resident service that TService hands over to when it stops itself, so the process keeps a
 * started service.
 */
public class RService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i("RService", "onStartCommand");
        return START_STICKY;
    }
}
