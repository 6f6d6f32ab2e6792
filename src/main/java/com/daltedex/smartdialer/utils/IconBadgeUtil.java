/*
 * Sends the badge broadcast with the count, this package and a fixed activity class.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The number badge on the launcher icon, through the launchers' common badge broadcast.
 */
public class IconBadgeUtil {
    public static void setBadge(int count) {
        Context context = BaseUtil.getAppContext();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class is fixed, so the badge goes to that activity's icon; it must stay the app's
        // launcher entry for the badge to show.
        intent.putExtra("badge_count_class_name", "com.daltedex.smartdialer.v6.TPDStartupActivity");
        context.sendBroadcast(intent);
    }
}
