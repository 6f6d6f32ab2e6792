/*
 * Drives DailyTaskActivity under Robolectric against StubServer, whose STATE holds each user's
 * sign-in record. Each test logs a fresh user in, builds the activity, then polls the main looper
 * with waitFor until the server's answers have filled the views. Both tests share two helpers:
 * button forces a layout pass so that list rows exist as children, and click moves the clocks past
 * the app's fast-click window before it clicks.
 */
package com.game.matrix_pixelmoney.task;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import harness.WeChatLogin;
import stubserver.StubServer;

/**
 * The task list shows the account's cash and sign-in state from the server; signing in from the
 * sign task completes it, and once the week is signed the task leaves the list while the other
 * rows still open their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {
    /**
     * Account name returned by the login helper in setUp; the STATE keys below are built from it,
     * so each test reads and writes its own user's sign-in record.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        user = WeChatLogin.login();
    }

    @Test
    public void signingInFromTheSignTaskCompletesIt() throws Exception {
        DailyTaskActivity page = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The cash text arrives with the server's answer, so the test polls for the expected
        // amount instead of reading the view at once.
        waitFor(() -> "3.00".equals(((TextView) page.findViewById(R.id.cash_tv)).getText().toString()));
        // Five rows with the sign task first; the other test sees four once the sign task has left
        // the list.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(button(list, 0));
        // Clicking row 0 opens the sign dialog under the tag daily_task_sign; an enabled sign_btn
        // shows that the dialog's data has loaded.
        DialogFragment sign = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("daily_task_sign");
        waitFor(() -> sign.getView() != null && sign.getView().findViewById(R.id.sign_btn).isEnabled());
        click(sign.getView().findViewById(R.id.sign_btn));
        waitFor(() -> "明日继续".equals(button(list, 0).getText().toString()));
        // The server recorded day 1 in week 0's list, kept under the key app.signin.<user>.0.
        assertEquals(Arrays.asList(1), StubServer.STATE.get("app.signin." + user + ".0"));
        assertTrue(!button(list, 0).isEnabled());
    }

    @Test
    public void aSignedWeekLeavesTheListAndTheOtherRowsKeepTheirScreens() throws Exception {
        // The week starts today and week 0 already holds all seven days, so the server reports a
        // fully signed week before the activity is built.
        StubServer.STATE.put("app.signin_start." + user, LocalDate.now().toEpochDay());
        StubServer.STATE.put("app.signin." + user + ".0", new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)));
        DailyTaskActivity page = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Four rows means the sign task has gone, so row 0 is now the next task, and its click
        // must start GashaponActivity.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("去完成", button(list, 0).getText().toString());
        click(button(list, 0));
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GashaponActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * RecyclerView rows become children only after a layout pass, so each poll measures the list
     * at exactly 320 by 1000 px and lays it out; rows added after the server answers then appear.
     * If the row never shows, the waitFor timeout is thrown.
     */
    private static TextView button(RecyclerView list, int row) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 1000);
            return list.getChildCount() > row;
        });
        return list.getChildAt(row).findViewById(R.id.button);
    }

    /** Clicks past the app's fast-click window. */
    private static void click(View view) throws Exception {
        // Both the wall clock and the looper's clock move on 350 ms, whichever one the fast-click
        // check reads; the trailing waitFor(() -> true) runs what the click posted.
        Thread.sleep(350);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        view.performClick();
        waitFor(() -> true);
    }
}
