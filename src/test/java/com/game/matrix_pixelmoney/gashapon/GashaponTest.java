/*
 * Drives the gashapon page against StubServer, which holds today's remaining draws per user and
 * date, the prize setting and the user's withdraw entries. The first test uses the last draw,
 * claims its cash prize and is then refused locally. It also checks the daily task record. The
 * second test has the triple draw refused by the server and checks that the page recovers. run
 * polls its condition and advances the main looper, so the draw animations and server answers
 * complete.
 */
package com.game.matrix_pixelmoney.gashapon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.record.LuckyWheelFinishedRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import harness.WeChatLogin;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GashaponTest {
    @Test
    public void theLastDrawOfTheDayPaysItsCashPrizeAndThenTheMachineWaitsForTomorrow() throws Exception {
        String user = login();
        // The key holds today's date in yyyy-MM-dd, so it must be formatted with the same calendar
        // day the server uses.
        String today = "gashapon.left." + user + "." + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // One draw is left today.
        StubServer.STATE.put(today, 1);
        // This prize setting must yield the 0.1元 prize asserted below.
        StubServer.STATE.put("gashapon.prizes", "1");

        GashaponActivity.start(RuntimeEnvironment.getApplication());
        GashaponActivity page = Robolectric.buildActivity(GashaponActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView count = page.findViewById(R.id.count_tv);
        // The count label shows the remaining draws once the server's count has loaded.
        run(() -> "今天剩余1次机会".contentEquals(count.getText()));

        page.findViewById(R.id.act_button).performClick();
        run(() -> page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment") != null);
        // The server has already lowered the count to 0 by the time the reward dialog appears.
        assertEquals(0, StubServer.STATE.get(today));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment");
        run(() -> dialog.getView() != null);
        assertEquals("0.1元", ((TextView) dialog.getView().findViewById(R.id.reward_name_tv)).getText().toString());

        // The claim plays a reward video; its close sends the prize to award_prize.
        dialog.getView().findViewById(R.id.action_iv).performClick();
        run(() -> "奖励已到账！".equals(ShadowToast.getTextOfLatestToast()));
        String entries = String.valueOf(StubServer.STATE.get("withdraw.entries." + user));
        // 0.1元 is paid as 10 cents, recorded under the gashapon reward title.
        assertTrue(entries, entries.contains("扭蛋奖励") && entries.contains("\"amount\":10}"));

        page.findViewById(R.id.act_button).performClick();
        // The toast is checked right after the click without running the looper. The count of 0 is
        // refused on the page itself, with no server call.
        assertEquals("老板请明天再来", ShadowToast.getTextOfLatestToast());

        // the daily task 幸运扭蛋机 counts the draw (DateUtils.isToday reads Robolectric's clock: set it to now)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The record reads its day from that clock, so the draw must count as done today.
        run(() -> new LuckyWheelFinishedRecord(page).countToday() == 1);
    }

    @Test
    public void aTripleDrawThatTheServerRefusesEndsTheRollWithoutADialogAndFreesTheButton() throws Exception {
        String user = login();
        // With no draw count stored for today, the page shows 10 remaining.
        StubServer.STATE.put("gashapon.prizes", "50");
        GashaponActivity.start(RuntimeEnvironment.getApplication());
        GashaponActivity page = Robolectric.buildActivity(GashaponActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        run(() -> "今天剩余10次机会".contentEquals(((TextView) page.findViewById(R.id.count_tv)).getText()));

        page.findViewById(R.id.act_button).performClick();
        run(() -> page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment");
        run(() -> dialog.getView() != null);
        // the won triple draw is gone by the time it is claimed: the server answers 4010
        StubServer.STATE.put("gashapon.triple." + user, 0);
        dialog.getView().findViewById(R.id.action_iv).performClick();
        // the dialog closes for the triple draw, which rolls until the server's answer
        run(() -> page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment") == null);
        // The button is enabled again once the server has refused, which ends the roll.
        run(() -> page.findViewById(R.id.act_button).isEnabled());
        // No new reward dialog may appear after the refusal.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("SingleRewardDialogFragment"));
    }

    /** Runs the main looper and the app's clock (the draw animations) until the condition holds. */
    private static void run(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise each pass idles the looper 50 ms, sleeps 10 ms of real time, and fails after
        // 10 s of real time.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A WeChat login through LoginPreActivity's button; returns the server's account. */
    private static String login() throws Exception {
        return WeChatLogin.login();
    }
}
