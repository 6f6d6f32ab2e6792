/*
 * Reacts to the system broadcast sent when system dialogs close. When its "reason" extra says the
 * home key was pressed, it closes the in-app browser and any popup or reward views. Then, unless
 * the dialer is in front or a background control is open, it starts a home-key OTS flow or hands
 * off to a plugin, chosen by a controller switch. The recent-apps reason is routed to an empty
 * hook that a subclass can override.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.ots.OtsEntry;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.feedsNew.util.FeedsHomeManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.smartdialer.utils.PluginUtil;

import java.util.ArrayList;

public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = "ADS.OTS";

    /**
     * Extra key and the two values read from ACTION_CLOSE_SYSTEM_DIALOGS intents; any other
     * reason, including a missing one (null), matches neither branch and is ignored.
     */
    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(REASON);
            // The foreground state is only logged here; it does not decide which branch runs.
            TLog.i(TAG, "onReceive: " + action + ", " + reason + ", " + ProcessManager.getInst().isAppForeground());
            if (REASON_HOME_KEY.equals(reason)) {
                onReasonHomeKey(context);
            } else if (REASON_RECENT_APPS.equals(reason)) {
                onReasonRecentApps(context);
            }
        }
    }

    protected void onReasonHomeKey(Context context) {
        // Only BrowserActivity is listed, so that is the only activity type finishActivity is
        // asked to close.
        ArrayList<String> listActivityName = new ArrayList<>();
        listActivityName.add(BrowserActivity.class.getSimpleName());

        MemoryMonitor.getInst().finishActivity(listActivityName);
        MemoryMonitor.getInst().finishPopupAndReward();

        // The browser and popups above are closed in every case; this return only stops anything
        // new from being launched over the dialer or while the background controller is open.
        if (FeedsHomeManager.getInst().isBackGroundControlerOpen() || FeedsHomeManager.getInst().isDialerForeground(context)) {
            return;
        }

        // With "showcaller_ots_feed" allowed, the in-app OTS path is used and the plugin is never
        // called; without a network nothing starts and no stat is recorded, but the method still
        // returns.
        if (Controller.canShow("showcaller_ots_feed")) {
            if (NetworkUtil.isNetworkAvailable()) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_home_web_bottom_start", "1");
                MemoryMonitor.getInst().finishRewardView();
                OtsEntry.startHomeOts();
            }
            return;
        } else {
            // Switch off: the home-key OTS type is delegated to the plugin, with 4000 as its
            // second argument.
            PluginUtil.doCall(AdsConstant.TYPE_OTS_HOME_KEY, 4000);
        }
    }

    protected void onReasonRecentApps(Context context) {
    }
}
