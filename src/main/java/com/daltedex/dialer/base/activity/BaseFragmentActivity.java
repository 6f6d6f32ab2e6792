/*
 * Abstract FragmentActivity base with the same foreground timing, EdenActive calls and back-press
 * fallback as BaseAppCompatActivity. It also calls an input-method cleanup from AppUtils in
 * onDestroy.
 */
package com.daltedex.dialer.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private int mStartSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause reads this to report the whole seconds this page spent in the foreground.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        EdenActive.activeIn(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", getClass().getName());
        params.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        StatRecorder.record("app_keep_page_active", params);
        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * If the default back handling throws IllegalStateException, the activity is finished instead,
     * and failures from finish() are ignored.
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

    @Override
    protected void onDestroy() {
        // Runs while the activity is still alive, ahead of super.onDestroy.
        AppUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
