/*
 * Tests phone and WX login against the stub server: requesting a code, a wrong and then a right
 * code, logout, the hints for empty fields, and authorization through WXBaseActivity. setUp
 * refreshes AccountManager state and registers Listener, which keeps the latest callback values.
 * tearDown unregisters it so later tests get no calls. click waits out the fast-click window
 * before each tap.
 */
package com.daltedex.dialer.base.account;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.wechat.WXBaseActivity;
import com.daltedex.dialer.wechat.WXShareCallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Listener listener = new Listener();

    /**
     * Keeps only the latest values; verifyFailed stays 0 until a verify failure arrives.
     */
    static class Listener extends IAccountListener {
        String loginName;
        int verifyFailed;
        boolean loggedOut;

        @Override
        public void onLoginSuccess(String accountName) {
            loginName = accountName;
        }

        @Override
        public void onLoginVerifyFailed(int accountErrorCode) {
            verifyFailed = accountErrorCode;
        }

        @Override
        public void onLogoutSuccess(boolean isKickoff) {
            loggedOut = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Account info is reloaded before each test so state left by an earlier one is picked up.
        AccountManager.getInst().refreshAllInfo();
        AccountUtil.registerListener(listener);
    }

    @After
    public void tearDown() {
        AccountUtil.unregisterListener(listener);
    }

    @Test
    public void phoneLoginKeepsTheAccountAndLogoutClearsIt() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.phone_number, "13800000001");
        click(activity, R.id.action);
        // The counter rises once the code request goes out, and the stub server then stores the
        // code under "account.code.<phone>".
        waitFor(() -> activity.mGetAuthCodeTimes == 1);
        String code = (String) StubServer.STATE.get("account.code.13800000001");

        // Picks a code sure to differ from the real one, so this confirm must fail.
        type(activity, R.id.auth_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.confirm);
        waitFor(() -> listener.verifyFailed != 0);
        assertEquals(LoginConst.RESULT_CODE_AUTH_AUTHORIZE_FAIL, listener.verifyFailed);
        assertFalse(AccountUtil.isLogged());

        type(activity, R.id.auth_code, code);
        click(activity, R.id.confirm);
        // The correct code logs in; the method reference is polled until it returns true.
        waitFor(AccountUtil::isLogged);
        assertEquals("13800000001", listener.loginName);
        assertTrue(AccountUtil.isPhoneLogin());
        // The normalized phone carries the +86 country prefix.
        assertEquals("+8613800000001", AccountUtil.getLoginNormalizePhone());
        String token = AccountUtil.getAuthToken();
        assertFalse(token.isEmpty());
        assertTrue(activity.isFinishing());

        // After logout the listener is told, the account is gone and the auth token has changed.
        AccountUtil.logout(RuntimeEnvironment.getApplication(), true);
        waitFor(() -> listener.loggedOut);
        assertFalse(AccountUtil.isLogged());
        assertFalse(token.equals(AccountUtil.getAuthToken()));
    }

    @Test
    public void emptyFieldsAndWeixinWithoutAuthAreRefused() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is checked first, so with both fields empty only the phone hint shows.
        click(activity, R.id.confirm);
        assertEquals(activity.getString(R.string.login_phone_empty), text(activity, R.id.error_hint));
        type(activity, R.id.phone_number, "13800000002");
        click(activity, R.id.confirm);
        assertEquals(activity.getString(R.string.login_code_empty), text(activity, R.id.error_hint));

        LoginPreActivity pre = Robolectric.buildActivity(LoginPreActivity.class).setup().get();
        pre.findViewById(R.id.login_weixin).performClick();
        // The user gives no authorization: WXBaseActivity hands on an empty code.
        WXShareCallbackManager.getInst().onAuthSucceed("");
        // The refusal appears as a hint on the pre-login screen, and no login happens.
        waitFor(() -> pre.getString(R.string.login_weixin_no_auth).equals(text(pre, R.id.login_pre_hint)));
        assertFalse(AccountUtil.isLogged());
        assertNull(listener.loginName);
    }

    @Test
    public void weixinLoginThroughTheStandIn() throws Exception {
        LoginPreActivity pre = Robolectric.buildActivity(LoginPreActivity.class).setup().get();
        pre.findViewById(R.id.login_weixin).performClick();
        // The button starts WXBaseActivity from the application context, so the intent is read
        // from the application's shadow.
        Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXBaseActivity.class.getName(), answer.getComponent().getClassName());
        // Creating the activity from that intent is enough for the login to finish and the
        // pre-login screen to close.
        Robolectric.buildActivity(WXBaseActivity.class, answer).create();
        waitFor(AccountUtil::isLogged);
        assertTrue(AccountUtil.isWeixinLogin());
        // This login reports an empty account name.
        assertEquals("", listener.loginName);
        assertTrue(pre.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks past the app's fast-click window. */
    private static void click(android.app.Activity activity, int id) throws InterruptedException {
        // Both real time and looper time move on by 350 ms, since Robolectric's SystemClock
        // follows the looper, so a check on either clock sees the window as passed.
        Thread.sleep(350);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        activity.findViewById(id).performClick();
    }
}
