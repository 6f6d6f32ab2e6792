/*
 * Watches connectivity and posts a DownloadProgressNotifier to the main thread when the network
 * comes back. register picks the mechanism by API level: a ConnectivityManager.NetworkCallback
 * from API 21, or else this class as a CONNECTIVITY_ACTION receiver. Each is held in a static
 * field that acts as a once-only guard, so calling register again adds no second registration.
 */
package com.daltedex.ads.naga.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

public final class NetworkReceiver2 extends BroadcastReceiver {
    public static NetworkReceiver2 receiver;

    public static void register(final Context ctx) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (networkCallback == null) {
                networkCallback = new LollipopNetworkCallback();
                ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Matches networks that offer internet over Wi-Fi or cellular.
                NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                if (connectivityManager != null)
                    connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        } else {
            if (receiver == null) {
                receiver = new NetworkReceiver2();
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    ctx.registerReceiver(receiver, filter);
                } catch (IllegalArgumentException e) {
                    // Clearing the field lets a later register call try again.
                    receiver = null;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType2 networkType = NagaUtils.getNetworkType(context);
        String test = "net status receive " + networkType;
        // A lost network is rechecked by NetworkCheckTask after 8000 ms rather than acted on at
        // once; any other type counts as up.
        if (networkType == NetworkType2.NO_NETWORK) {// network down
            MainThread.postDelayed(new NetworkCheckTask(this, context), 8000);
        } else {// network up
            MainThread.post(new DownloadProgressNotifier());
        }
    }

    public static void notifyNetworkChanged() {
        MainThread.post(new DownloadProgressNotifier());
    }

    public static LollipopNetworkCallback networkCallback;

    /**
     * Only onAvailable is overridden, so from API 21 a lost network triggers nothing and only a
     * gained one posts the notifier.
     */
    private static class LollipopNetworkCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            // NetworkCallback methods are not called on the main thread; notifyNetworkChanged
            // posts the work there.
            notifyNetworkChanged();
        }
    }
}
