package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.daltedex.dialer.commercial.adbase.util.MD5Util;

/**
 * Network state of the device, and the signature that the pixel_earn endpoints check.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return context != null && com.daltedex.dialer.base.baseutil.net.NetworkUtil.hasNetwork(context.getApplicationContext());
    }

    public static boolean isNetworkAvailable() {
        return com.daltedex.dialer.base.baseutil.net.NetworkUtil.isNetworkAvailable();
    }

    public static String getNetName() {
        return com.daltedex.dialer.base.baseutil.net.NetworkUtil.getNetName();
    }

    /**
     * The request signature: MD5 (32 lower-case hex digits) of the endpoint path followed by the
     * timestamp that goes with it, so a signature made for one path or second fits no other.
     */
    public static String getSign(String path, String timestamp) {
        return MD5Util.getMD5(path + timestamp);
    }

    /**
     * The Wi-Fi MAC address, or null when Wi-Fi can't be read.
     */
    public static String getMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
