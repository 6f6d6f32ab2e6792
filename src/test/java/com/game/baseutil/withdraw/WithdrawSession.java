/*
 * Helpers shared by the withdraw tests. They write the user's entries and bound account straight
 * into StubServer.STATE, build the activity that the app's own start calls asked for, and advance
 * time. idle runs both clocks: it sleeps in real time so server answers can arrive on their
 * threads, and it advances the main looper by the same amount so that posted and delayed work in
 * the app runs. click and frame are built on idle.
 */
package com.game.baseutil.withdraw;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import harness.MainLooper;
import stubserver.StubServer;

/** Test helpers: a WeChat login through the app's own path, and the user's state on the stand-in server. */
final class WithdrawSession {
    private WithdrawSession() {
    }

    /** Logs a new user in through LoginPreActivity's WeChat button; returns the server's account. */
    static String login() throws Exception {
        return harness.WeChatLogin.login();
    }

    /** Sets the user's property entries, oldest first: pairs of title and cents. */
    static void entries(String user, Object... titleAndCents) throws Exception {
        // The list is synchronized because it is shared with the server, which appends to it while
        // the test reads it. WithdrawTest reads the entry the withdraw added at index 1.
        List<JSONObject> list = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < titleAndCents.length; i += 2) {
            // Each entry's day is its pair's 1-based position, so the first pair is the oldest. An
            // odd number of arguments would fail on i + 1.
            list.add(new JSONObject().put("title", titleAndCents[i]).put("time", "2024-01-0" + (i / 2 + 1))
                    .put("amount", titleAndCents[i + 1]));
        }
        StubServer.STATE.put("withdraw.entries." + user, list);
    }

    static void bindAlipay(String user, String account) throws Exception {
        StubServer.STATE.put("withdraw.alipay." + user, new JSONObject().put("account_name", account)
                .put("user_name", "张三").put("id_number", "11010519491231002X").put("phone", "13800000000"));
    }

    /** Starts the activity that the code's own start method asked for. */
    static <T extends Activity> T startNext(Class<T> type) throws Exception {
        // MainLooper.nextStarted supplies the intent of the last started activity of that type, so
        // its extras reach the built page.
        return Robolectric.buildActivity(type, MainLooper.nextStarted(type)).setup().get();
    }

    /** Lets the app's clock and the server answers run on for a while. */
    static void idle(long millis) throws InterruptedException {
        // The loop works in 50 ms steps and rounds up. idle(120) makes three steps, 150 ms on both
        // clocks, while idle(0) does nothing.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs one frame of the app's clock, for waitFor conditions on laid-out views. */
    static boolean frame() throws InterruptedException {
        // Always returns true, so it can lead a condition with && and advance time on every poll.
        idle(50);
        return true;
    }

    /** Clicks past the app's fast-click window, then lets what the click posts run. */
    static void click(View view) throws InterruptedException {
        // Waits 350 ms on both clocks before the click and 100 ms after it.
        idle(350);
        view.performClick();
        idle(100);
    }

    static String text(View root, int id) {
        // The view must be a TextView; any other type fails with a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
