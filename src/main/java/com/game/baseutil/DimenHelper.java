/*
 * Static helpers over the app context's resources and display metrics; several method names are
 * aliases of one call.
 */
package com.game.baseutil;

import android.content.res.Resources;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Dimension resources and dp values in pixels of the app's screen.
 */
public class DimenHelper {

    private static Resources res() {
        return BaseUtil.getAppContext().getResources();
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimen(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    /**
     * getDimenPx, getPixelSize and getDimensionPixelSize all return the same value as getDimen.
     */
    public static int getDimenPx(int resId) {
        return getDimen(resId);
    }

    public static int getPixelSize(int resId) {
        return getDimen(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimen(resId);
    }

    /**
     * A dimension resource in exact (fractional) pixels.
     */
    public static float getPixels(int resId) {
        return res().getDimension(resId);
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * res().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        // Read from the current display metrics, so the value follows the screen's current
        // orientation.
        return res().getDisplayMetrics().widthPixels;
    }
}
