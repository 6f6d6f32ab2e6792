/*
 * Makes the stub server's experiments and startup ad style switch the splash ad on, then launches
 * the tab screen twice. The first launch must start no splash, because the switch still has its
 * default. The test then waits until both the experiment result and the ad control data have
 * arrived. The second launch must start exactly one splash screen, whose content ends up holding a
 * single ImageView. started drains the application's started-intent queue and keeps only the
 * splash intents.
 */
package com.daltedex.smartdialer.startup;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The splash ad is off by the experiments' defaults; once the server's experiments switch it on, the next launch shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartupAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theExperimentsSwitchTheSplashAdOnForTheNextLaunch() throws Exception {
        StubServer.start();
        StubServer.STATE.put("experiment.smartdialer_ad", "show_ad");
        StubServer.STATE.put("experiment.startup_ad", "show_ad");
        StubServer.STATE.put("ad.style." + AdsConstant.TYPE_STARTUP_ADS, "openscreen");
        try {
            // not the first start, whose splash ad is always left out
            PrefUtil.setKey("first_show_startup", false);
            Intent launcher = new Intent(app, TPDTabActivity.class).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<TPDTabActivity> first = Robolectric.buildActivity(TPDTabActivity.class, launcher).setup();
            // No splash on this launch, because the experiments have not been fetched yet.
            assertTrue(started().isEmpty());
            // Both the experiment result and the startup-slot control data must be present before
            // the next launch, or that launch would still skip the ad.
            waitFor(() -> "show_ad".equals(Controller.getInst().getResult("startup_ad"))
                    && CommercialDataManagerImpl.getInst().getControlServerData(AdsConstant.TYPE_STARTUP_ADS, -1) != null);
            first.pause().stop().destroy();

            // The second launch uses the same launcher intent, so the only difference from the
            // first is the fetched data.
            Robolectric.buildActivity(TPDTabActivity.class, launcher).setup();
            List<Intent> next = started();
            // Exactly one: a second splash intent from the same launch fails here.
            assertEquals(1, next.size());
            StartupCommercialActivity splash = Robolectric.buildActivity(StartupCommercialActivity.class, next.get(0)).setup().get();
            ViewGroup content = splash.findViewById(android.R.id.content);
            // The content's first child must hold a single ImageView, meaning the ad image has
            // been placed.
            waitFor(() -> ((ViewGroup) content.getChildAt(0)).getChildCount() == 1
                    && ((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ImageView);
        } finally {
            StubServer.STATE.remove("experiment.smartdialer_ad");
            StubServer.STATE.remove("experiment.startup_ad");
            StubServer.STATE.remove("ad.style." + AdsConstant.TYPE_STARTUP_ADS);
        }
    }

    /** The splash screens that the app has started since the last call. */
    private List<Intent> started() {
        List<Intent> splashes = new ArrayList<>();
        // Loops until getNextStartedActivity returns null, so each call empties the queue and
        // drops starts of other screens.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped before the class-name comparison, which
            // would otherwise throw on them.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(StartupCommercialActivity.class.getName())) {
                splashes.add(next);
            }
        }
        return splashes;
    }
}
