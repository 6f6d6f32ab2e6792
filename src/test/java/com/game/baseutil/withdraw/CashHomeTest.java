package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.entries;
import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.daltedex.dialer.base.baseutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CashHomeTest {
    @Test
    public void showsTheBalanceAndTheEntriesThatTheServerHolds() throws Exception {
        String user = WithdrawSession.login();
        entries(user, "签到奖励", 1234, "提现", -200);
        GuideCashHomeActivity.start3(RuntimeEnvironment.getApplication());
        CashHomeActivity home = WithdrawSession.startNext(GuideCashHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> WithdrawSession.frame() && "10.34".equals(text(home.getWindow().getDecorView(), R.id.coin_amount_tv)) && list.getChildCount() == 2);

        assertEquals("提现金额不能低于0.30元", text(list.getRootView(), R.id.limit_hint_tv));
        assertTrue(home.findViewById(R.id.withdraw_btn).isEnabled());
        assertEquals("提现", text(list.getChildAt(0), R.id.title));
        assertEquals("-2.00元", text(list.getChildAt(0), R.id.right));
        assertEquals("签到奖励", text(list.getChildAt(1), R.id.title));
        assertEquals("+12.34元", text(list.getChildAt(1), R.id.right));
    }
}
