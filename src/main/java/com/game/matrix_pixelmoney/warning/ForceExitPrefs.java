/*
 * Persists a force-exit flag and its message through PrefUtil under two fixed keys. saveForceExit
 * sets both, clearForceExit resets them, and getForceExitContent reads the message back only while
 * the flag is set.
 */
package com.game.matrix_pixelmoney.warning;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Stores whether a force-exit warning was shown and its message.
 */
public class ForceExitPrefs {

    public static void saveForceExit(String message) {
        PrefUtil.setKey("key_warning_has_force_exit_0402", true);
        PrefUtil.setKey("key_warning_force_exit_dialog_content_0402", message);
    }

    public static void clearForceExit() {
        PrefUtil.setKey("key_warning_has_force_exit_0402", false);
        PrefUtil.setKey("key_warning_force_exit_dialog_content_0402", "");
    }

    /**
     * Returns empty when the flag is false, even if a message is still stored.
     */
    public static String getForceExitContent() {
        if (PrefUtil.getKeyBoolean("key_warning_has_force_exit_0402", false)) {
            return PrefUtil.getKeyString("key_warning_force_exit_dialog_content_0402", "");
        }
        return "";
    }
}
