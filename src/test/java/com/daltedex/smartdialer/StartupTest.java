/*
 * Walks the app's first launches through the real start screen, with the stub server answering
 * activation, channel match and server time. The first launch accepts the privacy dialog and
 * grants the permissions, then ends on MainActivity with a token and a stored yes. A second launch
 * resets the stored answer to wait while the server answers no, and ends on the tab screen. That
 * screen's chosen tab must survive a rebuild, and an out-of-range slide extra must not close it.
 * nextScreen advances the main looper until some started activity is recorded.
 */
package com.daltedex.smartdialer;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.smartdialer.v6.TPDMatrixPlaceHolderFragment;
import com.daltedex.smartdialer.v6.TPDMyWorkHolderFragment;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDStoryLineHolderFragment;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.TPDUserImportHolderFragment;
import com.game.baseutil.webview.ExternalWebViewActivity;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.R;
import com.game.matrix_pixelmoney.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import harness.PageLoader;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherGoesOnToTheMainScreenAndANoMatchToTheTabs() throws Exception {
        StubServer.start();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<TPDStartupActivity> first = Robolectric.buildActivity(TPDStartupActivity.class, launcher).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // the phone's permission dialog: the user allows
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(first.get()).getLastRequestedPermission();
        // Drops whatever start is already pending, so nextScreen returns the screen opened after
        // the grant rather than an earlier one.
        Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is zero-filled, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        first.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // activation, then the channel match (yes for an activated install), then the server time
        waitFor(() -> ServerTimeManager.getInst().currentTimeMillis() > 0);
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        assertFalse(AccountUtil.getAuthToken().isEmpty());
        // Reads the stored answer that a later start consults; 0 is only the fallback when nothing
        // is stored.
        assertEquals(StartupActivity.MATCHED_RESULT_YES, PrefEssentialUtil.getKeyInt(StartupActivity.KEY_MATCHED_NEW_INDEX_PAGE, 0));
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.goto_practice).isShown());
        // 活动规则 opens the shipped rule page
        main.findViewById(R.id.rule_tv).performClick();
        // The rule page is built from the intent the click recorded on the application.
        Activity rules = Robolectric.buildActivity(ExternalWebViewActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // The title is read only after the harness has loaded the window's pages.
        PageLoader.loadPages(rules.getWindow().getDecorView());
        assertEquals("活动规则", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        // The first start screen is torn down before the second launch is built.
        first.pause().stop().destroy();

        // A later start with no stored answer asks again: the server's no opens the tabs.
        PrefEssentialUtil.setKey(StartupActivity.KEY_MATCHED_NEW_INDEX_PAGE, StartupActivity.MATCHED_RESULT_WAIT);
        StubServer.STATE.put("app.match", false);
        ActivityController<TPDStartupActivity> second;
        // The finally block removes the override even if no screen opens, so later tests see the
        // default match answer.
        try {
            second = Robolectric.buildActivity(TPDStartupActivity.class, launcher).setup();
            next = nextScreen();
        } finally {
            StubServer.STATE.remove("app.match");
        }
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.get().isFinishing());
        assertEquals(StartupActivity.MATCHED_RESULT_NO, PrefEssentialUtil.getKeyInt(StartupActivity.KEY_MATCHED_NEW_INDEX_PAGE, 0));
        ActivityController<TPDTabActivity> tabsController = Robolectric.buildActivity(TPDTabActivity.class, next).setup();
        TPDTabActivity tabs = tabsController.get();
        // Both the class of each tab fragment and its order must match.
        assertEquals(Arrays.asList(TPDMatrixPlaceHolderFragment.class, TPDStoryLineHolderFragment.class,
                TPDMyWorkHolderFragment.class, TPDUserImportHolderFragment.class),
                Arrays.asList(tabs.fragments.stream().map(Object::getClass).toArray()));
        second.pause().stop().destroy();

        // the chosen tab comes back on the next start (clicked past the fast-click window of 活动规则's)
        Thread.sleep(350);
        // Index 2 is the third tab; the rebuilt activity below must come up on that same index.
        tabs.tabBarButtons.get(2).performClick();
        // The controller is destroyed, so the rebuilt screen can only learn the tab from what the
        // click stored.
        tabsController.pause().stop().destroy();
        TPDTabActivity again = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());

        // a slide extra past the last tab, from a link or a push, still opens the tabs
        TPDTabActivity past = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(app, TPDTabActivity.class).putExtra(TPDTabActivity.EXTRA_SLIDE, 4)).setup().get();
        // With four tabs the indices run 0 to 3, so 4 is one past the last.
        assertFalse(past.isFinishing());
    }

    /** Runs the app's clock until the start screen opens the next one. */
    private Intent nextScreen() throws Exception {
        // A one-element array carries the found intent out of the lambda.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms so the start screen's delayed
            // steps can run, and waitFor keeps polling until an intent has been recorded.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = Shadows.shadowOf(app).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }
}
