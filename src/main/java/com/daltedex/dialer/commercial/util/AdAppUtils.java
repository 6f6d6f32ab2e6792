/*
 * Reads the app's package name and version code from BaseUtil's package info on every call, with
 * no caching.
 */
package com.daltedex.dialer.commercial.util;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class AdAppUtils {
    public static String getPackageName() {
        return BaseUtil.getBasePackageInfo().packageName;
    }

    public static int getVersionCode() {
        return BaseUtil.getBasePackageInfo().versionCode;
    }
}
