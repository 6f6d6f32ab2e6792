/*
 * Drives the lottery exchange against the stub server. The caller is seeded with 10.5 fragments,
 * and the lottery page's exchange button is clicked once it becomes enabled. The exchange form is
 * built from the intent that click recorded. The form first rejects a 10-digit phone with a toast,
 * then accepts 11 digits. After that the server balance drops to 0.5, and the lottery page reloads
 * to show one exchange and a disabled button.
 */
package com.daltedex.module_pixelpaint.lottery;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.activity.LotteryExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryExchangeTest {
    @Test
    public void aFullSetOfFragmentsIsExchangedForThePhoneWithTheDeliveryDetails() throws Exception {
        StubServer.start();
        // the caller as the server knows it: a guest, or the session that an earlier test left
        String caller = TextUtils.isEmpty(AccountUtil.getAuthToken()) ? "guest" : AccountUtil.getAuthToken();
        // Seeds the balance under the same key the server uses for this caller; 10.5 leaves 0.5
        // after the exchange checked below.
        StubServer.STATE.put("pixel.fragments." + caller, 10.5f);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        View exchange = lottery.findViewById(R.id.btnexchange);
        // The button is enabled only after the page has loaded the count, so a click before that
        // would not start the form.
        waitFor(exchange::isEnabled);
        exchange.performClick();
        // Robolectric only records the start, so the form is built here from that recorded intent,
        // extras included.
        Intent next = Shadows.shadowOf(lottery).getNextStartedActivity();
        LotteryExchangeActivity form = Robolectric.buildActivity(LotteryExchangeActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.username)).setText("张三");
        ((TextView) form.findViewById(R.id.userphone)).setText("1380000000");
        ((TextView) form.findViewById(R.id.useraddress)).setText("北京市海淀区1号");
        form.findViewById(R.id.btnpost).performClick();
        // a phone number must have 11 characters: nothing is sent
        assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.userphone)).setText("13800000000");
        form.findViewById(R.id.btnpost).performClick();
        // The complete container becomes visible only after the server has accepted the post, so
        // the balance check below runs after the exchange.
        waitFor(() -> form.findViewById(R.id.completecontainer).getVisibility() == View.VISIBLE);
        // 10.5 minus the exchange leaves 0.5; the delta absorbs float rounding.
        assertEquals(0.5f, (Float) StubServer.STATE.get("pixel.fragments." + caller), 0.001f);
        // the lottery page reloads its count and shows the exchange
        TextView exchanged = lottery.findViewById(R.id.btnexchanged);
        waitFor(() -> exchanged.getVisibility() == View.VISIBLE);
        assertEquals("已兑换1次", exchanged.getText().toString());
        // The same button fetched before the click is checked after the reload.
        assertEquals(false, exchange.isEnabled());
    }
}
