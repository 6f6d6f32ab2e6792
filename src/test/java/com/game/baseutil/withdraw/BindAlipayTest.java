/*
 * Logs a user in on the stub server, opens the withdraw page for 300 and presses withdraw, which
 * starts the account edit page for a result. The edit page is filled with a spaced account and a
 * dashed phone. After submit, the server must hold the account with its spaces stripped, together
 * with the name, and the page must finish with RESULT_OK. Handing that result back makes the
 * withdraw page's latest dialog show the account.
 */
package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.click;
import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BindAlipayTest {
    @Test
    public void theAccountIsSavedOnTheServerAndShownBackForTheWithdraw() throws Exception {
        String user = WithdrawSession.login();
        WithdrawActivity.start(RuntimeEnvironment.getApplication(), 300);
        WithdrawActivity page = WithdrawSession.startNext(WithdrawActivity.class);
        // Gives the page half a second of session time to load before the click.
        WithdrawSession.idle(500);
        click(page.findViewById(R.id.withdraw_btn));
        // The edit page is built from the recorded request so its result can be handed back
        // against the same intent.
        Intent request = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        WithdrawEditAlipayActivity edit = Robolectric.buildActivity(WithdrawEditAlipayActivity.class, request).setup().get();
        ((TextView) edit.findViewById(R.id.alipay_input)).setText("138 0000 0000");
        ((TextView) edit.findViewById(R.id.name_input)).setText("张三");
        ((TextView) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002X");
        ((TextView) edit.findViewById(R.id.phone_input)).setText("138-0000-0000");
        click(edit.findViewById(R.id.submit));

        waitFor(() -> StubServer.STATE.containsKey("withdraw.alipay." + user));
        JSONObject saved = (JSONObject) StubServer.STATE.get("withdraw.alipay." + user);
        // The account was entered as 138 0000 0000 and is stored as 13800000000, so the spaces are
        // removed before sending.
        assertEquals("13800000000", saved.getString("account_name"));
        assertEquals("张三", saved.getString("user_name"));
        // Runs the session clock for 2.1 seconds so the page's delayed finish can happen.
        WithdrawSession.idle(2100);
        waitFor(edit::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // Robolectric does not pass results between activities, so the edit page's code and intent
        // are handed back by hand.
        Shadows.shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        WithdrawSession.idle(100);
        // The account must appear in its stripped form in the dialog that follows the result.
        assertEquals("13800000000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.subtitle));
    }
}
