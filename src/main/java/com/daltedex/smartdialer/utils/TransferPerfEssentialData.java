/*
 * Copies the listed keys from the common preferences into the essential preferences and deletes
 * the originals, guarded by a done flag.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Moves the values that must survive a data clean, kept by older versions in the common
 * preferences, into the essential preferences, once.
 */
public class TransferPerfEssentialData {
    private static final String KEY_DONE = "essential_data_transferred";
    private static final String[] KEYS = {"account_user_id"};

    public static void checkTransferData() {
        if (PrefEssentialUtil.getKeyBoolean(KEY_DONE, false)) {
            return;
        }
        for (String key : KEYS) {
            String value = PrefUtil.getKeyString(key, "");
            // Empty values are skipped, so an empty string is never carried over and the common
            // key is left as it is.
            if (!value.isEmpty()) {
                PrefEssentialUtil.setKey(key, value);
                PrefUtil.deleteKey(key);
            }
        }
        // The flag is set even when nothing was moved, so the loop runs at most once while the
        // flag stays stored.
        PrefEssentialUtil.setKey(KEY_DONE, true);
    }
}
