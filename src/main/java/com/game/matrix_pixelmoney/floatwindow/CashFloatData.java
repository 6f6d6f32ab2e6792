/*
 * Card showing the cash amount stored under the preference key_user_cash_amount (0 when unset),
 * formatted through MoneyFormatter; a tap opens MainActivity with 1.
 */
package com.game.matrix_pixelmoney.floatwindow;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.MainActivity;

public class CashFloatData extends AbsFloatData {
    CashFloatData() {
        super("cash", R.drawable.desktop_float_top_coin, "去提现", 2);
    }

    @Override
    public void onClick() {
        MainActivity.launch(getContext(), 1);
    }

    @Override
    protected void refresh() {
        this.number = PrefUtil.getKeyInt("key_user_cash_amount", 0);
        this.numberHint = "元";
        this.numberType = 2;
    }

    @Override
    protected boolean isAvailable() {
        // Only a positive stored amount counts as available.
        return this.number > 0;
    }
}
