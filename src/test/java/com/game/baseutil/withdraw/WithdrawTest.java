package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.click;
import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.game.matrix_pixelmoney.withdraw.WithdrawResultActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import harness.MainLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Test
    public void withdrawsTheBalanceToTheBoundAlipayAccount() throws Exception {
        String user = WithdrawSession.login();
        WithdrawSession.entries(user, "新人红包", 300);
        WithdrawSession.bindAlipay(user, "13800000000");
        CashHomeActivity home = Robolectric.buildActivity(CashHomeActivity.class).setup().get();
        waitFor(() -> "3.00".equals(text(home.getWindow().getDecorView(), R.id.coin_amount_tv)));
        click(home.findViewById(R.id.withdraw_btn));
        WithdrawActivity page = WithdrawSession.startNext(WithdrawActivity.class);
        assertEquals("3.00", text(page.getWindow().getDecorView(), R.id.coin_amount_tv));

        WithdrawSession.idle(500);
        click(page.findViewById(R.id.withdraw_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("13800000000", text(confirm.getWindow().getDecorView(), R.id.subtitle));
        assertEquals("3.00元", text(confirm.getWindow().getDecorView(), R.id.coin_amount_tv));
        TextView submit = confirm.findViewById(R.id.positive_btn);
        assertEquals("确认提现", submit.getText().toString());
        click(submit);

        waitFor(() -> !((List<?>) StubServer.STATE.get("withdraw.orders." + user)).isEmpty());
        WithdrawSession.idle(2100);
        Intent result = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.game.matrix_pixelmoney.withdraw.WithdrawResultActivity", result.getAction());
        assertTrue(page.isFinishing());
        assertEquals(-300, ((List<JSONObject>) StubServer.STATE.get("withdraw.entries." + user)).get(1).getInt("amount"));

        // The action resolves through the manifest; the result page tells cash home that the balance changed.
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(result, 0);
        assertEquals(WithdrawResultActivity.class.getName(), declared.activityInfo.name);
        WithdrawResultActivity done = Robolectric.buildActivity(WithdrawResultActivity.class, result).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> WithdrawSession.frame() && "0.00".equals(text(home.getWindow().getDecorView(), R.id.coin_amount_tv)) && list.getChildCount() == 2);
        assertEquals("-3.00元", text(list.getChildAt(0), R.id.right));

        // Back shows the happy dialog, which counts down from 3 and then taps its own button.
        done.onBackPressed();
        FragmentManager fragments = done.getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag("WithdrawHappyDialog") != null);
        assertEquals("3", text(fragments.findFragmentByTag("WithdrawHappyDialog").getView(), R.id.timer_tv));
        waitFor(() -> WithdrawSession.frame() && fragments.findFragmentByTag("WithdrawHappyDialog") == null);
        // the exit ad that follows fails to load on the stand-in, and the page still closes
        waitFor(() -> WithdrawSession.frame() && done.isFinishing());
    }

    @Test
    public void aWithdrawAnsweredOnlyAfterItsTimeoutLeavesTheClosedPageAlone() throws Exception {
        String user = WithdrawSession.login();
        WithdrawSession.entries(user, "新人红包", 300);
        WithdrawSession.bindAlipay(user, "13800000000");
        WithdrawActivity.start(RuntimeEnvironment.getApplication(), 300);
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class,
                MainLooper.nextStarted(WithdrawActivity.class)).setup();
        WithdrawActivity page = controller.get();
        WithdrawSession.idle(500);
        click(page.findViewById(R.id.withdraw_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn);
        WithdrawSession.idle(350);

        // the server answers the order only once this test lets go of the user's entries
        Object entries = StubServer.STATE.get("withdraw.entries." + user);
        synchronized (entries) {
            submit.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals("提现超时，请稍候再试试", ShadowToast.getTextOfLatestToast());
            assertTrue(page.isFinishing());
            controller.pause().stop().destroy();
        }
        waitFor(() -> !((List<?>) StubServer.STATE.get("withdraw.orders." + user)).isEmpty());
        WithdrawSession.idle(2100);
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("com.game.matrix_pixelmoney.withdraw.WithdrawResultActivity", started.getAction());
        }
    }
}
