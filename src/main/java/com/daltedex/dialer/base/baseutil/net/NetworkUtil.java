/*
 * Answers connectivity questions from the system ConnectivityManager, using the app context unless
 * a Context is passed, and opens the Wi-Fi settings screen.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;

public class NetworkUtil {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) BaseUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return hasNetwork(BaseUtil.getAppContext());
    }

    /**
     * "wifi", "mobile" or another type name of the active network; "none" without one.
     */
    public static String getNetName() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // For example, the type name "WIFI" gives "wifi"; String.valueOf turns a null type name
        // into "null".
        return String.valueOf(info.getTypeName()).toLowerCase();
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void enterWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The proxies of the ad-stat host (ws2); the app uses none, so the list is empty.
     */
    public static ArrayList<String> getWS2ProxyAddress() {
        // A new list on each call, so a caller may add to it without affecting others.
        return new ArrayList<>();
    }
}
