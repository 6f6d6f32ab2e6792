/*
 * Logs in under Robolectric by clicking the WeChat button, feeding the started intent to
 * WXBaseActivity and waiting for the account listener, then reads the account from the stub
 * server's STATE.
 */
package harness;

import static harness.MainLooper.waitFor;

import android.content.Intent;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.wechat.WXBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** A user of the tests: logged in through the app's own WeChat path on the stand-in server. */
public final class WeChatLogin {
    private WeChatLogin() {
    }

    /** Logs a new user in through LoginPreActivity's WeChat button; returns the server's account. */
    public static String login() throws Exception {
        StubServer.start();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final boolean[] logged = {false};
        IAccountListener listener = new IAccountListener() {
            @Override
            public void onLoginSuccess(String accountName) {
                logged[0] = true;
            }
        };
        // Registered before the click, so a success reported while the activities run is not
        // missed.
        AccountUtil.registerListener(listener);
        LoginPreActivity pre = Robolectric.buildActivity(LoginPreActivity.class).setup().get();
        pre.findViewById(R.id.login_weixin).performClick();
        // The intent the click started is handed to WXBaseActivity as the WeChat reply.
        Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXBaseActivity.class, answer).create();
        waitFor(() -> logged[0]);
        AccountUtil.unregisterListener(listener);
        // The key is the prefix plus the current auth token, which the login above has just set.
        return (String) StubServer.STATE.get("account.session." + AccountUtil.getAuthToken());
    }

}
