/*
 * A singleton that detects stalls of the main thread by posting a check for a fixed uptime and
 * measuring how late it runs.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.daltedex.base.tplog.TLog;

/**
 * Watches the main thread: each start posts one check a few seconds ahead (unless one is
 * pending); a check that runs late tells that the thread was blocked, and the delay is logged.
 */
public class MonitorHandler {
    private static final long PERIOD = 5000;
    /**
     * Lateness above 1000 ms counts as a block, and smaller delays are ignored.
     */
    private static final long BLOCK_LIMIT = 1000;
    private static final MonitorHandler sInst = new MonitorHandler();
    private Handler mHandler;
    private boolean mPending;

    public static MonitorHandler getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void checkStart() {
        // Does nothing before initialize. Only one check is pending at a time, so calls made
        // within the period are dropped.
        if (mHandler == null || mPending) {
            return;
        }
        mPending = true;
        final long due = SystemClock.uptimeMillis() + PERIOD;
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Example: a check due at 5000 ms that runs at 6500 ms gives late 1500, which is
                // logged; one that runs at 5800 ms gives 800, which is not.
                long late = SystemClock.uptimeMillis() - due;
                if (late > BLOCK_LIMIT) {
                    TLog.w("MonitorHandler", "main thread blocked for [%d] ms", late);
                }
                // The flag is cleared only after the check has run, so the next checkStart can
                // post again.
                mPending = false;
            }
        }, due);
    }
}
