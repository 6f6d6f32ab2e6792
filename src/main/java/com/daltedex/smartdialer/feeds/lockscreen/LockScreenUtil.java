package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery state checks for the lock screen.
 */
public class LockScreenUtil {
    /**
     * Whether the device is plugged in, read from the sticky battery broadcast.
     */
    public static boolean isUSBConnected(Context context) {
        // A null receiver registers nothing and only returns the last sticky intent, or null if
        // there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Any kind of plug counts, because only a nonzero value is checked.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
