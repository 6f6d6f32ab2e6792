/*
 * Base activity that reports how long each page stays in the foreground and calls EdenActive on
 * entry and exit, between onResume and onPause. It also releases Glide requests on destroy and
 * guards back presses.
 */
package com.daltedex.dialer.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;

import java.util.HashMap;
import java.util.Map;

public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * A per-instance tag from the runtime subclass's simple name, so each subclass logs under its
     * own name.
     */
    public final String TAG = getClass().getSimpleName();

    private int mStartSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause subtracts this value. For example, resumed at 1000 s and paused at 1042 s
        // records second = 42.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        EdenActive.activeIn(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", getClass().getName());
        // Uses wall-clock time, so a clock change between resume and pause shows up in the
        // reported duration.
        params.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        StatRecorder.record("app_keep_page_active", params);
        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Releases Glide resources only when on the main thread and the activity is not yet destroyed,
        // before the superclass tears it down.
        if (Util.isOnMainThread() && !isDestroyed()) {
            TLog.d(TAG, getClass().getSimpleName() + " ---> release glide catch res");
            Glide.with(this).onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Falls back to finish() when the default back handling throws an IllegalStateException.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            TLog.printStackTrace(e);
            try {
                finish();
            } catch (Exception ignored) {

            }
        }
    }
}
