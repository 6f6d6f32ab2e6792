/*
 * Opens each web view activity with a stub server URL in EXTRA_URL_STRING and checks what it
 * shows. open builds and sets up the activity, and settle has the harness load its pages and then
 * drains the main looper, so the title and loading state are settled before any assertion. The
 * tests cover a page title for six activity types, a failing URL that shows retry and reloads once
 * its route is added, and back closing a page that has no history.
 */
package com.game.baseutil.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.smartdialer.feedsNew.FindNewsBrowserActivity;
import com.daltedex.smartdialer.touchlife.TouchLifePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import harness.PageLoader;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Activity open(Class<? extends Activity> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_URL_STRING", url);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling inside open means every caller sees a loaded page.
        settle(activity);
        return activity;
    }

    private void settle(Activity activity) {
        PageLoader.loadPages(activity.getWindow().getDecorView());
        // Runs the callbacks that loading posted, such as the title update, before control
        // returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachWebViewActivityOpensThePageOfItsIntent() throws Exception {
        String server = StubServer.start();
        Class<?>[] types = {InternalWebViewActivity.class, ExternalWebViewActivity.class,
                InternalWebViewActivityInMainProcess.class, ExternalWebViewActivityInMainProcess.class,
                TouchLifePageActivity.class, FindNewsBrowserActivity.class};
        for (Class<?> type : types) {
            // the manifest declares it, so Android can start it
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            // Each URL asks for a page titled with the activity's simple name, so every activity
            // must show its own name.
            Activity activity = open(type.asSubclass(Activity.class), server + "/page?title=" + type.getSimpleName());
            TextView title = activity.findViewById(R.id.title);
            assertEquals(type.getSimpleName(), title.getText().toString());
            // The spinner counts as shown only when both it and its parent are visible, and the
            // expectation is that after loading it is not shown.
            assertEquals(View.GONE, activity.findViewById(R.id.loading_circle_id).getVisibility() == View.VISIBLE
                    && ((View) activity.findViewById(R.id.loading_circle_id).getParent()).getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Test
    public void aFailedPageShowsRetryAndRetryLoadsItAgain() throws Exception {
        String server = StubServer.start();
        // The retry check below requires this first load of /late-page to fail.
        Activity activity = open(InternalWebViewActivity.class, server + "/late-page");
        View retry = activity.findViewById(R.id.base_frag_error_retry);
        assertTrue(retry != null && retry.isShown());

        // Routing the same path now gives the retry a page with its own title.
        StubServer.route("/late-page", request -> "<html><head><title>Back again</title></head></html>");
        retry.performClick();
        settle(activity);

        assertEquals("Back again", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Retry is hidden once the second load has succeeded.
        assertTrue(!retry.isShown());
    }

    @Test
    public void backClosesThePageWithNoHistory() throws Exception {
        Activity activity = open(ExternalWebViewActivity.class, StubServer.start() + "/page?title=x");
        // Only one page was loaded, so back has no history to step through and finishes the
        // activity.
        activity.findViewById(R.id.funcbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
