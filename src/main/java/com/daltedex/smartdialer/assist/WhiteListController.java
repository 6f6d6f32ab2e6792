/*
 * Reads one boolean; a key never set counts as not on the list. For example, query("x") reads
 * white_list_x.
 */
package com.daltedex.smartdialer.assist;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Whether this user is on the white list of a feature; the list is kept in preferences under
 * "white_list_" + the feature's key.
 */
public class WhiteListController {
    public static boolean query(String key) {
        return PrefUtil.getKeyBoolean("white_list_" + key, false);
    }
}
