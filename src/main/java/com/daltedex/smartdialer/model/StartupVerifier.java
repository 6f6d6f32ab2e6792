/*
 * onLaunch always returns false without reading the activity it is given.
 */
package com.daltedex.smartdialer.model;

import android.app.Activity;

/**
 * Checks at each launch whether the app shows a popup of its own before any startup ad. This app
 * has no such popup, so a launch never shows one.
 */
public class StartupVerifier {
    public static boolean onLaunch(Activity activity) {
        return false;
    }
}
