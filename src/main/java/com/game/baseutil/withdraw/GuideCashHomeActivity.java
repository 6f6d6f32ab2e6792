/*
 * Opens the cash home screen under its own activity class and inherits all of CashHomeActivity's
 * behaviour. start3 repeats the parent's login check and launch flag, but targets
 * GuideCashHomeActivity.
 */
package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.ToastUtil;

public class GuideCashHomeActivity extends CashHomeActivity {

    public static void start3(Context context) {
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能查看零钱", Toast.LENGTH_LONG);
            AccountUtil.login(context, "withdraw_home");
            return;
        }
        Intent intent = new Intent(context, GuideCashHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
