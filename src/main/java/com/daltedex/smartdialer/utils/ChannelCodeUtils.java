/*
 * Reads the channel code from the manifest meta-data and tells whether it is exactly "GP".
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

/**
 * The app's channel, from the manifest.
 */
public class ChannelCodeUtils {
    private static final String GOOGLE_CHANNEL = "GP";

    public static String getChannelCode(Context context) {
        return ManifestMetaInfoUtil.getChannelCode(context);
    }

    public static boolean isGoogleChannel() {
        // The comparison is case-sensitive and calls equals on the constant, so a missing (null)
        // code gives false instead of throwing.
        return GOOGLE_CHANNEL.equals(getChannelCode(BaseUtil.getAppContext()));
    }
}
