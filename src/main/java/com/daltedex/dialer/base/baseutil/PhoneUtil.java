/*
 * Returns the version code from BaseUtil's cached package info.
 */
package com.daltedex.dialer.base.baseutil;

public class PhoneUtil {

    public static int getCurVersionCode() {
        return BaseUtil.getBasePackageInfo().versionCode;
    }

}
