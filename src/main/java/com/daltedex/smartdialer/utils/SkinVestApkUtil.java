/*
 * Logs the skin name and directory, then stores both in preferences. A null value is stored as an
 * empty string, so readers never get null.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * A skin package that binds to TService names its skin and directory; they are kept for the
 * skin manager.
 */
public class SkinVestApkUtil {
    public static void processSkinVast(String skin, String dir) {
        TLog.i("SkinVestApkUtil", "skin=[%s] dir=[%s]", skin, dir);
        PrefUtil.setKey("vest_skin_package", skin == null ? "" : skin);
        PrefUtil.setKey("vest_skin_dir", dir == null ? "" : dir);
    }
}
