/*
 * Checks the cash home pages against entries stored for a logged-in user. showsEntries waits until
 * the balance and both rows are drawn, then checks the withdraw limit hint, the enabled button,
 * and each row's title and signed amount, with the newest entry first. It runs on
 * GuideCashHomeActivity and then on MyCashActivity. MyCashActivity also shows the float guide,
 * whose accept starts the overlay settings; once the permission is granted and that result fed
 * back, the page broadcasts the float ball show action.
 */
package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.entries;
import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.matrix_pixelmoney.withdraw.MyCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashHomeTest {
    @Test
    public void showsTheBalanceAndTheEntriesThatTheServerHolds() throws Exception {
        String user = WithdrawSession.login();
        // Amounts are in cents: 1234 minus 200 is 1034, which shows as 10.34.
        entries(user, "签到奖励", 1234, "提现", -200);
        GuideCashHomeActivity.start3(RuntimeEnvironment.getApplication());
        showsEntries(WithdrawSession.startNext(GuideCashHomeActivity.class));

        // The home page's cash entry opens MyCashActivity while the float ball may not draw over apps.
        MyCashActivity.launch(RuntimeEnvironment.getApplication());
        MyCashActivity mine = WithdrawSession.startNext(MyCashActivity.class);
        showsEntries(mine);
        // The guide is added after the page starts, so it is polled for by tag.
        waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("float_guide") != null);
        DialogFragment guide = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("float_guide");
        WithdrawSession.click(guide.getDialog().findViewById(R.id.accept));
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The shadow setting changes before the result arrives, so anything the page reads on
        // return sees overlays allowed.
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(mine).receiveResult(settings.intent, Activity.RESULT_OK, null);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; earlier ones from either page do not matter.
        assertEquals(Constants.ACTION_CALL_FLOAT_BALL_SHOW, sent.get(sent.size() - 1).getAction());
    }

    /**
     * Takes either page as a CashHomeActivity, so one set of checks covers both.
     */
    private static void showsEntries(CashHomeActivity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.recycler);
        // The three conditions are polled together, so a balance shown before both rows exist does
        // not end the wait.
        waitFor(() -> WithdrawSession.frame() && "10.34".equals(text(home.getWindow().getDecorView(), R.id.coin_amount_tv)) && list.getChildCount() == 2);

        assertEquals("提现金额不能低于0.30元", text(list.getRootView(), R.id.limit_hint_tv));
        assertTrue(home.findViewById(R.id.withdraw_btn).isEnabled());
        assertEquals("提现", text(list.getChildAt(0), R.id.title));
        // -200 cents shows as -2.00元, and the withdrawal, seeded last, is the first row.
        assertEquals("-2.00元", text(list.getChildAt(0), R.id.right));
        assertEquals("签到奖励", text(list.getChildAt(1), R.id.title));
        // 1234 cents shows as +12.34元 with an explicit plus sign.
        assertEquals("+12.34元", text(list.getChildAt(1), R.id.right));
    }
}
