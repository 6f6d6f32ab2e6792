/*
 * A user counts as logged in when the stored user id is neither null nor empty.
 */
package com.daltedex.smartdialer.utils;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;

public class LoginUtil {
    public static boolean isLogged() {
        return !TextUtils.isEmpty(AccountUtil.getUserId());
    }
}
