/*
 * Opens the question page through its own start method with a stored cash minimum, then checks the
 * title, the threshold hint and that the back button finishes the page.
 */
package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    @Test
    public void thePageOpensWithTheStoredLimitAndBackClosesIt() throws Exception {
        StubServer.start();
        // The minimum is stored in cents, so 30 must appear in the hint as 0.30.
        PrefUtil.setKey("key_daily_withdraw_limit_cash_min", 30);
        WithdrawQuestionActivity.start(RuntimeEnvironment.getApplication());
        // start only records the intent; startNext builds and sets up the activity that intent
        // names.
        WithdrawQuestionActivity page = WithdrawSession.startNext(WithdrawQuestionActivity.class);
        assertEquals("常见问题", text(page.getWindow().getDecorView(), R.id.func_bar_title));
        assertEquals("零钱满0.30元可以提现，提现门槛规则会根据特殊情况随时修改。",
                text(page.getWindow().getDecorView(), R.id.limit_hint_tv));
        // No later click goes through WithdrawSession.click here, so the back button is clicked
        // directly and the page must be finishing at once.
        page.findViewById(R.id.func_bar_back).performClick();
        assertTrue(page.isFinishing());
    }
}
