/*
 * Dispatches screen-off, screen-on and user-present broadcasts. Screen off is recorded with
 * WakeupManager through the UI-thread executor, and screen on sets SplashActivity's availability
 * flag and records the wake. On unlock it shows the float window, then starts the lockscreen OTS
 * flow or calls a plugin, chosen by a controller switch. That last step is skipped when a
 * lockscreen start time was stored under two seconds earlier.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ots.OtsEntry;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.wakeup.WakeupManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;

public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenReceiver";

    /**
     * True only when the controller result for "ots_lockscreen_ad" is exactly "show"; null or any
     * other value gives false.
     */
    private static boolean available() {
        final String result = Controller.getInst().getResult("ots_lockscreen_ad");
        return "show".equals(result);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null intent yields a null action, which matches none of the branches, so nothing
        // happens.
        String action = intent != null ? intent.getAction() : null;

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenOff(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            onScreenOn(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            onUserPresent(context);
        }
    }

    void onScreenOff(final Context context) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WakeupManager.getInst().recordScreenOff();
            }
        });
    }

    void onScreenOn(Context context) {
        // Set on every screen-on and never cleared in this class.
        SplashActivity.sIsAvailable = true;
        WakeupManager.getInst().recordScreenOn();
    }

    void onUserPresent(Context context) {
        TLog.i(TAG, "on user present");

        TLog.i("float", "isRunning: %s", FloatWindowManager.getInstance().isShowing());
        // The float window is shown on every unlock, before the two-second check below.
        FloatWindowManager.getInstance().show();

        // With no stored start time the default 0 makes elapsed huge, so the check passes. If the
        // start was stored 1500 ms ago, 1500 < 2000 and the method returns.
        final long elapsed = System.currentTimeMillis() - PrefUtil.getKeyLong("lockscreen_start_time", 0L);
        if (elapsed < 2000L) {
            return;
        }

        if (Controller.canShow("callershow_lockscreen_window")) {
            // A failure while finishing the reward view is only logged, so the lockscreen OTS
            // still starts.
            try {
                MemoryMonitor.getInst().finishRewardView();
            } catch (Exception e) {
                TLog.e(TAG, "start ots error:" + e.getMessage());
            }
            OtsEntry.startLockscreenOts();
        } else {
            // Switch off: the lockscreen ads type goes to the plugin, with 7000 as its second
            // argument.
            PluginUtil.doCall(AdsConstant.TYPE_OTS_LOCKSCREEN_ADS, 7000);
        }
    }

    private static boolean displayable(Context context) {
        return true;
    }

    private static void startADActivity(Context context, int tu) {
    }
}
