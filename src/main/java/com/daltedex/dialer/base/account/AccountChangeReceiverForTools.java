/*
 * Reloads the cached account state from preferences through the shared account manager when an
 * activate, login or logout action arrives. Any other action is only logged.
 */
package com.daltedex.dialer.base.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class AccountChangeReceiverForTools extends BroadcastReceiver {
    private static final String TAG = "LOGIN";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // All three known actions take the same reload path; only the log text differs.
        if ("com.daltedex.dialer.base.account.activate".equals(action)) {
            TLog.i(TAG, "activate");
            AccountManager.getInst().refreshAllInfo();
        } else if ("com.daltedex.dialer.base.account.login".equals(action)) {
            TLog.i(TAG, "login");
            AccountManager.getInst().refreshAllInfo();
        } else if ("com.daltedex.dialer.base.account.logout".equals(action)) {
            TLog.i(TAG, "logout");
            AccountManager.getInst().refreshAllInfo();
        } else {
            TLog.i(TAG, "other action: " + action);
        }
    }
}
