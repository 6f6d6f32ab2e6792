/*
 * Detects common emulator build properties and runs the caller's exit callback when any of them
 * matches.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.os.Build;

/**
 * The app does not run on an emulator: a screen that finds itself on one exits.
 */
public class OSUtil {
    public interface IDisableEmulatorCallback {
        void onExit();
    }

    public static void disableEmulator(Context context, IDisableEmulatorCallback callback) {
        // A null callback makes the call do nothing, even on an emulator.
        if (isEmulator() && callback != null) {
            callback.onExit();
        }
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE) || Build.MODEL.contains("Android SDK built for");
    }
}
