package com.daltedex.module_pixelpaint.util;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Sizes in the app context's display metrics.
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel, e.g. 30dp at density 2.0 gives 60.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
