/*
 * Handles connectivity broadcasts. For each one it logs whether a network is up and records a stat
 * event under path_network, holding the network's name or "none".
 */
package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Network changes that TService passes on: each change is logged and recorded with the network.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "ADS.OTS.Network";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean available = NetworkUtil.isNetworkAvailable();
        TLog.i(TAG, "network changed, available=[%b]", available);
        // When no network is available, the name is not looked up and "none" is recorded in its
        // place.
        StatRecorder.record("path_network", "network_change", available ? NetworkUtil.getNetName() : "none");
    }
}
