/*
 * Public static fields, null until a screen sets them, so a user must check for null before
 * posting.
 */
package com.daltedex.smartdialer.commercial;

import android.os.Handler;

/**
 * Handlers through which an ad page's script closes the screen that shows it: the startup ad
 * screen, or the phone pad.
 */
public class AdJavascriptHandler {
    public static Handler mStartupHandler;
    public static Handler mPhonePadHandler;
}
