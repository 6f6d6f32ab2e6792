/*
 * Startup landing screen that shows nothing of its own. onCreate hands straight to gotoMainTab,
 * which records usage stats, opens the main tab activity and finishes this one. On destroy it sets
 * a preference flag, unregisters its account listener and records a usage event. A click on the
 * content view repeats the same jump once, guarded by a flag.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.metis.R;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import java.util.HashMap;

public class LandingPageActivity extends TPBaseActivity implements View.OnClickListener {

    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    public static final String EXTRA_SHOW_ADS = "extra_show_ads";
    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";

    /**
     * Set by the first click on the content view, so later taps cannot launch the main tab a
     * second time.
     */
    private boolean mIsClicked;

    private IAccountListener mLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        // No layout is set here; the activity only forwards, so the jump runs during onCreate
        // itself.
        gotoMainTab();
    }

    /* 引导页完成跳转 */
    private void gotoMainTab() {
        // The map-based stat is wrapped so that a failure while building or recording it cannot
        // stop the launch below.
        try {
            HashMap<String, Object> statInfo = new HashMap<>();
            statInfo.put("login_start_use", 1);
            statInfo.put("event_name", "event_android_login");
            StatRecorder.record("path_custom_event", statInfo);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        StatRecorder.record("path_register_optimize", "start_use", 1);

        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");
        // Finishing removes the landing page from the back stack, so pressing Back from the main
        // tab does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the immediate finish after forwarding in onCreate.
        PrefUtil.setKey("guess_phone_account", true);
        AccountUtil.unregisterListener(mLoginListener);
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Any exception from the framework call is logged and reported as false, meaning the task
        // was not moved.
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.e(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.content) {
            if (mIsClicked) return;
            mIsClicked = true;
            gotoMainTab();
        }
    }
}
