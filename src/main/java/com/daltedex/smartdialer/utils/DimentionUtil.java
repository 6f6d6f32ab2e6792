/*
 * Reads dimensions through the app context: getDimen rounds to whole pixels and gives at least 1
 * for a nonzero size, while getTextSize keeps the exact float.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {
    public static int getDimen(int dimenId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static float getTextSize(int dimenId) {
        return BaseUtil.getAppContext().getResources().getDimension(dimenId);
    }
}
