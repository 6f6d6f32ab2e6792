/*
 * Checks the withdraw rules at three levels. MoneyFormatter and AlipayInfo validation are called
 * directly. The edit page refuses input locally, and the server refuses a withdraw over the
 * balance. The cash home page shows a pending order and a risk notice in dialogs. Server-side
 * tests first set the user's entries and bound account in StubServer.STATE through
 * WithdrawSession, then drive the pages with WithdrawSession.click so each click gets past the
 * fast-click window and lets its posted work run.
 */
package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.click;
import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.withdraw.model.AlipayInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {
    @Test
    public void moneyIsCentsWithTwoDecimalsUnlessAsked() {
        // Cents are divided by 100 and given two decimals: 150 gives 1.50, and a long -200 gives
        // -2.00.
        assertEquals("1.50", MoneyFormatter.formatCents(150));
        assertEquals("-2.00", MoneyFormatter.formatCents(-200L));
        // With one decimal asked for, 12345 cents, which is 123.45, shows as 123.5.
        assertEquals("123.5", MoneyFormatter.formatCentsWithDecimals(12345, 1));
    }

    @Test
    public void anAccountNeedsAnIdOf18AndAPhoneOf11StartingWith1() {
        // The phone may carry dashes and spaces and still pass, so separators are stripped before
        // its length of 11 and its leading 1 are checked.
        assertTrue(AlipayInfo.generate("a@b.cn", "张三", "11010519491231002X", "138-0000 0000").isValid());
        // The ID differs from the valid one only in the case of its last character, so only an
        // upper-case X is accepted there.
        assertFalse(AlipayInfo.generate("a@b.cn", "张三", "11010519491231002x", "13800000000").isValid());
        // This ID is a valid 18 digits, so the refusal here comes from the phone starting with 2.
        assertFalse(AlipayInfo.generate("a@b.cn", "张三", "110105194912310021", "23800000000").isValid());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeTheServer() throws Exception {
        String user = WithdrawSession.login();
        WithdrawEditAlipayActivity edit = Robolectric.buildActivity(WithdrawEditAlipayActivity.class).setup().get();
        ((TextView) edit.findViewById(R.id.alipay_input)).setText("13800000000");
        ((TextView) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002X");
        ((TextView) edit.findViewById(R.id.phone_input)).setText("13800000000");
        // The user name field is left empty, so the submit button stays disabled.
        assertFalse(edit.findViewById(R.id.submit).isEnabled());
        // A click on the disabled button must still show the format toast. So the button handles
        // the click itself rather than relying on the disabled state.
        click(edit.findViewById(R.id.submit));
        assertEquals("请输入正确格式的信息", ShadowToast.getTextOfLatestToast());
        // Waits long enough for any request to have reached the server before checking that no
        // account was stored.
        WithdrawSession.idle(300);
        assertFalse(StubServer.STATE.containsKey("withdraw.alipay." + user));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefusedByTheServer() throws Exception {
        String user = WithdrawSession.login();
        // The balance is 300 cents while the page is started with 500, so the server must refuse
        // the amount.
        WithdrawSession.entries(user, "新人红包", 300);
        WithdrawSession.bindAlipay(user, "13800000000");
        WithdrawActivity.start(RuntimeEnvironment.getApplication(), 500);
        WithdrawActivity page = WithdrawSession.startNext(WithdrawActivity.class);
        // Gives the page's own loading time to finish before the withdraw button is pressed.
        WithdrawSession.idle(500);
        click(page.findViewById(R.id.withdraw_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // The refusal arrives as a toast carrying the server's code 4005. The page must stay open
        // and no order may be recorded.
        waitFor(() -> "提现失败4005，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertTrue(((List<?>) StubServer.STATE.get("withdraw.orders." + user)).isEmpty());
    }

    @Test
    public void aPendingOrderAndARiskAreShownInDialogs() throws Exception {
        String user = WithdrawSession.login();
        WithdrawSession.entries(user, "新人红包", 300);
        WithdrawSession.bindAlipay(user, "13800000000");
        StubServer.STATE.put("withdraw.risk." + user, "检测到异常行为");
        // A single order with status 0 stands for the pending order that blocks a second withdraw.
        StubServer.STATE.put("withdraw.orders." + user, new ArrayList<>(List.of(new JSONObject().put("status", 0))));
        CashHomeActivity home = Robolectric.buildActivity(CashHomeActivity.class).setup().get();
        View risk = home.findViewById(R.id.risk_iv);
        // The risk icon appears only after the server's risk text has loaded, so the test waits
        // for it before clicking anything.
        waitFor(() -> risk.getVisibility() == View.VISIBLE);

        // With an order pending, the withdraw button opens the limit dialog instead of the
        // withdraw page.
        click(home.findViewById(R.id.withdraw_btn));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("您的上笔提现还在审核中，暂时无法再次提现。请在审核通过后重试。", text(limit.getWindow().getDecorView(), R.id.subtitle));
        click(limit.findViewById(R.id.positive_btn));
        assertFalse(limit.isShowing());

        // The risk icon's dialog shows the exact text that was stored for the user on the server.
        click(risk);
        assertEquals("检测到异常行为", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.hint));
    }
}
