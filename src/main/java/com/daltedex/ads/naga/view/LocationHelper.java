/*
 * Reads the device's last known location for the network or GPS provider after checking
 * permissions. Any other provider name, a missing permission or a failing LocationManager call
 * yields null instead of an exception. A lazily created singleton instance is also available.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

    public static volatile LocationHelper instance;

    public Location location;

    public long lastUpdateTime;

    public long updateInterval;

    /**
     * Double-checked locking: the volatile field together with the second null check inside the
     * lock ensures only one instance is ever created.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public static Location getLastKnownLocation(Context context, String str) {
        int providerType;
        boolean hasPermission = false;
        LocationManager locationManager;
        // The hash code is only a quick filter; equals confirms the match. "network" maps to 0,
        // "gps" maps to 1, and any other name maps to -1, which leaves the permission false.
        int hashCode = str.hashCode();
        if (hashCode != 102570) {
            if (hashCode == 1843485230 && str.equals("network")) {
                providerType = 0;
            } else {
                providerType = -1;
            }
        } else if (str.equals("gps")) {
            providerType = 1;
        } else {
            providerType = -1;
        }
        // The network provider accepts either fine or coarse location permission, while GPS
        // requires fine location.
        if (providerType != 0) {
            if (providerType == 1) {
                hasPermission = NagaUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
            }
        } else if (NagaUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || NagaUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            hasPermission = true;
        }
        if (!hasPermission) {
            return null;
        }
        LocationManager locationManager2 = (LocationManager) context.getSystemService("location");
        // The service lookup or the provider call can fail with an unknown provider, a missing
        // service or a revoked permission, and each of these cases returns null.
        try {
            locationManager = locationManager2;
            return locationManager.getLastKnownLocation(str);
        } catch (IllegalArgumentException unused) {
            return null;
        } catch (NullPointerException unused2) {
            return null;
        } catch (SecurityException unused3) {
            return null;
        }
    }
}
