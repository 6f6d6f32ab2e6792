/*
 * Checks that a loaded native ad's exposure and click reach the stub server's tracking routes. An
 * exposure tracker refused while the server is marked down must be sent again once five seconds of
 * main-looper time pass, while the click stat is never resent. A video played in a NativeMediaView
 * must fire each of its playback trackers. setUp loads one ad for placement "track" and gives the
 * tests an activity and a FrameLayout to pass as the ad's view. Tests take counts before acting
 * and compare afterwards, so calls recorded earlier do not count.
 */
package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.naga.view.NativeMediaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.NagaRoutes;
import stubserver.StubServer;

/** Job 7: an ad's events go to its tracking URLs, and a tracker that fails is sent again later. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
    /**
     * Filled by the loader callback; setUp does not return until it holds at least one ad.
     */
    private final List<NativeAd> ads = new ArrayList<>();
    private Activity activity;
    private FrameLayout view;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1").build());
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadNativeAd(
                new NagaAdSlot.Builder().setPlacementId("track").build(),
                new NagaAdLoader.NativeAdListener() {
                    public void onNativeAdLoad(List<NativeAd> loaded) {
                        ads.addAll(loaded);
                    }

                    public void onError(int code, String message) {
                    }
                });
        // The load answers asynchronously, so setUp waits until the listener has added the ads
        // before building the view.
        waitFor(() -> !ads.isEmpty());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new FrameLayout(activity);
        activity.setContentView(view);
    }

    /**
     * Counts accepted events (those without the "refused " prefix) whose recorded text contains
     * the given string as a plain substring.
     */
    private static long count(String event) {
        return NagaRoutes.events().stream().filter(e -> !e.startsWith("refused ") && e.contains(event)).count();
    }

    /**
     * The mirror of count: only events the stub server recorded as refused, which is how calls
     * made while "naga.down" is set show up.
     */
    private static long refused(String event) {
        return NagaRoutes.events().stream().filter(e -> e.startsWith("refused ") && e.contains(event)).count();
    }

    @Test
    public void exposureAndClickReachTheAdsTrackers() throws Exception {
        long exposures = count("exposureTrackers");
        long clicks = count("clickTrackers");
        long clickStats = count("\"action\":\"click\"");

        ads.get(0).onExposed(view);
        // Exposure must add exactly one exposure tracker call; the wait also needs at least one
        // closeTrackers call recorded at any time.
        waitFor(() -> count("exposureTrackers") == exposures + 1 && count("closeTrackers") > 0);
        ads.get(0).onClicked(view);
        // A click must both hit the ad's click trackers and post a stat whose body carries
        // "action":"click", each exactly once more.
        waitFor(() -> count("clickTrackers") == clicks + 1 && count("\"action\":\"click\"") == clickStats + 1);

        // The click also opened the landing page in BrowserActivity, started from the view's
        // activity.
        assertEquals(BrowserActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTrackerSentWhileTheServerIsUnreachableIsSentAgainFiveSecondsLater() throws Exception {
        long exposures = count("exposureTrackers");
        long clickStats = count("\"action\":\"click\"");
        long refusedExposures = refused("exposureTrackers");
        // While this key is set the stub server refuses calls; the finally removes it even if the
        // wait below times out.
        StubServer.STATE.put("naga.down", true);
        try {
            ads.get(0).onExposed(view);
            ads.get(0).onClicked(view);
            // the failed tracker is queued again on the main thread, five seconds out
            waitFor(() -> refused("exposureTrackers") > refusedExposures && refused("/adx/sspstat") > 0);
            // A short real pause gives requests still in flight time to be refused before the
            // server comes back.
            Thread.sleep(300);
        } finally {
            StubServer.STATE.remove("naga.down");
        }
        // Four seconds of looper time falls short of the five-second retry, so the assert that
        // follows shows nothing was resent early; the sleep lets any send that did start reach the
        // server.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Thread.sleep(300);
        assertEquals(exposures, count("exposureTrackers"));

        // The fifth second reaches the retry delay, so the exposure tracker goes out once more and
        // is now accepted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> count("exposureTrackers") == exposures + 1);
        // the click stat is a report, not a tracker: it is not sent again
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        Thread.sleep(300);
        assertEquals(clickStats, count("\"action\":\"click\""));
        assertTrue(count("clickTrackers") > 0);
    }

    /**
     * Counts stub-server events for placement "track_video" that mention the given tracker list,
     * through ClickHandlingTest.events.
     */
    private static long video(String event) {
        return ClickHandlingTest.events("track_video", event);
    }

    @Test
    public void aNativeVideoPlayedInItsMediaViewSendsItsPlaybackTrackers() throws Exception {
        // Every media source reports a 15000 ms duration, so the quarter points of the clip fall
        // at 3.75, 7.5 and 11.25 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // This stub key makes placement track_video answer with a video ad.
        StubServer.STATE.put("naga.track_video", "video");
        List<NativeAd> loaded = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadNativeAd(new NagaAdSlot.Builder().setPlacementId("track_video").build(),
                new NagaAdLoader.NativeAdListener() {
                    public void onNativeAdLoad(List<NativeAd> list) {
                        loaded.addAll(list);
                    }

                    public void onError(int code, String message) {
                    }
                });
        waitFor(() -> !loaded.isEmpty());
        // the media view on a shown screen, where the video plays while visible
        FrameLayout screen = AdScreen.open();
        NativeMediaView media = new NativeMediaView(screen.getContext());
        screen.addView(media);
        media.setMedia(loaded.get(0).getMedia());
        waitFor(() -> RewardedVideoTest.find(media, TextureView.class) != null);
        RewardedVideoTest.play((Activity) screen.getContext());
        // The start tracker fires once playback begins.
        waitFor(() -> video("startUrls") == 1);
        // A pause and resume fire the paused and resumed trackers; the last assert shows resuming
        // does not send start again.
        media.pause();
        media.resume();
        // Sixteen seconds in 500 ms steps carries playback past the 15 s end.
        RewardedVideoTest.tick(16000);
        // Each milestone tracker must be sent exactly once.
        for (String event : new String[]{"firstQuartileUrls", "midpointUrls", "thirdQuartileUrls", "completeUrls"}) {
            waitFor(() -> video(event) == 1);
        }
        assertTrue(video("pausedUrls") >= 1 && video("resumedUrls") >= 1);
        assertEquals(1, video("startUrls"));
    }
}
