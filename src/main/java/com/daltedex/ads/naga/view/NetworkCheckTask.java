/*
 * When run, tells NetworkReceiver2 the network changed, but only if the device currently has some
 * network.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

public class NetworkCheckTask implements Runnable {
    public final Context context;

    public NetworkCheckTask(NetworkReceiver2 networkReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NagaUtils.getNetworkType(context) != NetworkType2.NO_NETWORK) {
            NetworkReceiver2.notifyNetworkChanged();
        }
    }
}
