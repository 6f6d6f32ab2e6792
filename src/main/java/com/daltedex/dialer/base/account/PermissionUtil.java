/*
 * Uses the application context from BaseUtil, so callers need no Context of their own.
 */
package com.daltedex.dialer.base.account;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Runtime permission checks against the application context.
 */
class PermissionUtil {
    /**
     * True only when the permission is granted at this moment.
     */
    static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseUtil.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
