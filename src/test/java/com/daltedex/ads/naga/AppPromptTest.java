package com.daltedex.ads.naga;

import static com.daltedex.ads.naga.RewardedVideoTest.listOf;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.view.AdRequestInfo;
import com.daltedex.ads.naga.view.ApkEntry;
import com.daltedex.ads.naga.view.AppPromptAdImpl;
import com.daltedex.ads.naga.view.AppPromptBanner;
import com.daltedex.ads.naga.view.AppPromptTwo;
import com.daltedex.ads.naga.view.ClickInfo;
import com.daltedex.ads.naga.view.ClickReporter;
import com.daltedex.ads.naga.view.DownloadReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.NagaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppPromptTest {
    private final List<String> heard = new ArrayList<>();
    private static int firstEvent;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        firstEvent = NagaRoutes.events().size();
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1").setDeviceId("dev1").build());
    }

    @Test
    public void aPromptInAContainerShowsItsCloseLateAndCloses() throws Exception {
        downloaded(30000, "{\"style\":2,\"closeWaitTime\":1000}");
        AppPromptAd ad = load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        AppPromptTwo prompt = (AppPromptTwo) container.getChildAt(0);
        assertEquals(listOf("exposed"), heard);
        View close = prompt.findViewById(R.id.closeBtn);
        assertEquals(View.GONE, close.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        waitFor(() -> actions().contains("close"));
        assertEquals(listOf("request", "filled", "show", "close"), actions());
    }

    @Test
    public void aPromptWithNoTimeoutStillShowsItsClose() throws Exception {
        downloaded(-1, "{\"style\":2,\"closeWaitTime\":1000}");
        AppPromptAd ad = load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        View close = container.getChildAt(0).findViewById(R.id.closeBtn);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void aBannerInTheWindowReportsATapAndLeaves() throws Exception {
        downloaded(30000, "{\"style\":1}");
        AppPromptAd ad = load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity);
        AppPromptBanner banner = (AppPromptBanner) ((AppPromptAdImpl) ad).promptView;
        waitFor(banner::isAttachedToWindow);
        assertTrue(banner.getRootView() != activity.getWindow().getDecorView());
        banner.findViewById(R.id.mainPart).performClick();
        // the banner scales out before it leaves the window
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(listOf("exposed", "clicked", "dismiss"), heard);
        assertFalse(banner.isAttachedToWindow());
        waitFor(() -> actions().contains("click"));
    }

    @Test
    public void withNoDownloadedAppThereIsNoPrompt() throws Exception {
        load();
        assertEquals(listOf("error -1 no data"), heard);
    }

    /** A download ad's APK came down and was not installed: the SDK keeps it for a prompt. */
    private void downloaded(int duration, String extra) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "adapp.apk");
        Files.copy(Paths.get("stubs/stubserver/adapp.apk"), apk.toPath());
        long now = System.currentTimeMillis();
        AdRequestInfo request = new AdRequestInfo(System.getProperty(StubServer.PROPERTY) + "/naga/file/app.apk",
                "req1", "app1", "p_download", "ch1", "oaid1", "", "", 1);
        DownloadReporter.instance.onApkDownloaded(new ApkEntry("com.example.adapp", apk.getAbsolutePath(), "Ad app",
                now, now - 1000, now + 3600000, duration, 0, 3, 0, 2, 0, Collections.<String>emptyList(),
                Collections.<String>emptyList(), new ClickInfo(ClickReporter.ClickSource.AD, 0, 0, request), extra));
    }

    private AppPromptAd load() throws Exception {
        List<AppPromptAd> loaded = new ArrayList<>();
        // the stored entry is written on the SDK's IO thread
        Thread.sleep(200);
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadAppPromptAd(
                new NagaAdSlot.Builder().setPlacementId("p_prompt").build(),
                new NagaAdLoader.AppPromptAdListener() {
                    public void onAppPromptAdLoaded(AppPromptAd ad) {
                        loaded.add(ad);
                    }

                    public void onError(int code, String message) {
                        heard.add("error " + code + " " + message);
                    }
                });
        waitFor(() -> !loaded.isEmpty() || !heard.isEmpty());
        if (loaded.isEmpty()) {
            return null;
        }
        loaded.get(0).setAdListener(new AppPromptAd.AdListener() {
            public void onAdExposed() {
                heard.add("exposed");
            }

            public void onAdClicked() {
                heard.add("clicked");
            }

            public void onAdDismiss() {
                heard.add("dismiss");
            }
        });
        return loaded.get(0);
    }

    /** The app prompt's stat actions recorded so far, oldest first. */
    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (String event : NagaRoutes.events().subList(firstEvent, NagaRoutes.events().size())) {
            int at = event.indexOf("\"action\":\"");
            if (event.startsWith("/adx/sspstat?") && at >= 0 && !event.contains("\"install_source\"")) {
                actions.add(event.substring(at + 10, event.indexOf('"', at + 10)));
            }
        }
        return actions;
    }
}
