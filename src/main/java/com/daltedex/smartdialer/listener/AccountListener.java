/*
 * Reacts to account events. A login stores the user id in essential preferences and sets it as the
 * crash report's user. A token update passes the token to the experiment client. A logout deletes
 * the stored id.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.ezalter.EzalterClient;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Passes the login state on: the crash report's user id and the experiment SDK's token.
 */
public class AccountListener extends IAccountListener {
    @Override
    public void onLoginSuccess(String accountName) {
        String userId = AccountUtil.getUserId();
        // An empty id leaves the stored id and the crash report's user as they were.
        if (!TextUtils.isEmpty(userId)) {
            PrefEssentialUtil.setKey("account_user_id", userId);
            CrashReport.setUserId(userId);
        }
    }

    @Override
    public void onTokenUpdate(String token) {
        // An empty token triggers nothing.
        if (!TextUtils.isEmpty(token)) {
            EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN, EzalterClient.ActivateType.UPGRADE);
        }
    }

    @Override
    public void onLogoutSuccess(boolean isKickoff) {
        // Only the stored id is removed, and the crash report's user id stays as it was set. A
        // kickoff and a normal logout do the same thing here.
        PrefEssentialUtil.deleteKey("account_user_id");
    }
}
