/*
 * Reports the keyguard lock state, and returns false when the keyguard service cannot be obtained.
 */
package com.daltedex.smartdialer.utils;

import android.app.KeyguardManager;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ScreenStateUtil {
    /**
     * Whether the screen is locked.
     */
    public static boolean isKeyguardRestricted() {
        KeyguardManager km = (KeyguardManager) BaseUtil.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
