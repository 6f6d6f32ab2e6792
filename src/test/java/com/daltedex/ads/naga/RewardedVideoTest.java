package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;
import com.daltedex.ads.naga.view.CacheSession;
import com.daltedex.ads.naga.view.VideoAdView;
import com.daltedex.ads.naga.view.VideoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.NagaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private final List<String> heard = new ArrayList<>();
    private RewardedVideoAd ad;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1").setDeviceId("dev1").build());
    }

    @Test
    public void aVideoPlayedToTheEndIsRewardedAndClosesFromItsEndCard() throws Exception {
        InterstitialActivity activity = load("p_reward1");
        VideoAdView view = find(activity.getWindow().getDecorView(), VideoAdView.class);
        play(activity);
        List<String> labels = new ArrayList<>();
        for (int second = 0; second < 5; second++) {
            labels.add(view.countdownText.getText().toString());
            tick(1000);
        }
        // the close shows after 3 s, the reward is earned at 5 s
        assertEquals("[3秒后可关闭, 2秒后可关闭, 1秒后可关闭, 关闭, 关闭]", labels.toString());
        waitFor(() -> heard.contains("rewarded true coin 10"));
        assertEquals(View.VISIBLE, view.bottomBar.getVisibility());
        assertTrue(event("/adx/reward", "p_reward1").contains("\"reward_item\":\"coin\""));

        tick(10000);
        assertTrue(view.finished);
        assertEquals(View.VISIBLE, view.touchOverlay.getVisibility());
        view.countdownText.performClick();
        assertEquals(listOf("exposed", "rewarded true coin 10", "dismiss"), heard);
        assertTrue(activity.isFinishing());
        waitFor(() -> event("/adx/sspstat", "p_reward1") != null);
        assertTrue(event("/adx/sspstat", "p_reward1").contains("\"close_type\":\"1\""));
    }

    @Test
    public void aCachedVideoThatTwoReadersOpenStaysOpenUntilTheLastLetsGo() throws Exception {
        CacheSession session = VideoCache.getInstance(RuntimeEnvironment.getApplication()).getSession("http://127.0.0.1/shared.mp4");
        session.openSource();
        session.openSource();
        session.release();
        assertNotNull(session.proxy);
        session.release();
        assertNull(session.proxy);
    }

    @Test
    public void aPageAdsEndCardButtonOpensItsLandingPageAndTheAdStillCloses() throws Exception {
        InterstitialActivity activity = load("p_reward4");
        VideoAdView view = find(activity.getWindow().getDecorView(), VideoAdView.class);
        play(activity);
        tick(16000);
        assertEquals("Open", view.touchOverlay.ctaButton.getText().toString());
        view.touchOverlay.ctaButton.performClick();
        assertEquals(BrowserActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("关闭", view.countdownText.getText().toString());
        view.countdownText.performClick();
        assertTrue(heard.contains("dismiss"));
    }

    @Test
    public void closingBeforeTheRewardAsksFirstAndGivesNoReward() throws Exception {
        InterstitialActivity activity = load("p_reward2");
        VideoAdView view = find(activity.getWindow().getDecorView(), VideoAdView.class);
        play(activity);
        tick(3000);
        assertFalse(view.skipped);
        view.countdownText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(view.videoView.getPlayer() instanceof com.daltedex.ads.naga.view.Player
                && ((com.daltedex.ads.naga.view.Player) view.videoView.getPlayer()).mediaPlayer.isPlaying());
        ViewGroup buttons = (ViewGroup) find(dialog.getWindow().getDecorView(), Button.class).getParent();
        buttons.getChildAt(1).performClick();
        assertEquals(listOf("exposed", "dismiss"), heard);
        assertTrue(activity.isFinishing());
        waitFor(() -> event("/adx/sspstat", "p_reward2") != null);
        assertTrue(event("/adx/sspstat", "p_reward2").contains("\"close_type\":\"0\""));
        assertEquals(null, event("/adx/reward", "p_reward2"));
    }

    @Test
    public void aRewardTheServerRefusesReachesTheListenerAsNotRewarded() throws Exception {
        StubServer.STATE.put("naga.reward", "refuse");
        try {
            play(load("p_reward3"));
            tick(6000);
            waitFor(() -> heard.size() > 1);
            assertEquals(listOf("exposed", "rewarded false coin 10"), heard);
        } finally {
            StubServer.STATE.remove("naga.reward");
        }
    }

    @Test
    public void theAppsRewardHelperShowsANagaVideoOfItsTuAndHearsTheReward() throws Exception {
        int tu = com.daltedex.module_pixelpaint.common.Constants.AD_REWARD_PROPERTY_TU;
        StubServer.STATE.put("ad.platforms." + tu, "118");
        StubServer.STATE.put("ad.style." + tu, "reward");
        // no fallback video: a close without the reward would be reported as failed
        StubServer.STATE.put("ad.platforms." + com.daltedex.module_pixelpaint.common.Constants.AD_JOKER, "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper helper =
                new com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper(host, tu);
        helper.setCallback(new com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback() {
            public void onVideoFull(View adView, List infoList) {
                heard.add("full");
            }

            public void onVideoClosed(View adView, List infoList) {
                heard.add("closed " + infoList);
            }

            public void onVideoFailed(View adView, List infoList) {
                heard.add("failed");
            }
        });
        helper.startRewardAD(new View(host), listOf("prop"));
        waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null || !heard.isEmpty());
        // the control server's naga placement and line item reach the naga SDK's request
        assertTrue(String.valueOf(StubServer.STATE.get("naga.request.118_" + tu)).contains("li_" + tu));
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        play(activity);
        tick(16000);
        waitFor(() -> event("/adx/reward", "118_" + tu) != null && ((java.util.concurrent.ThreadPoolExecutor) com.daltedex.ads.naga.view.ThreadPool.executor.executor).getActiveCount() == 0);
        tick(500);
        find(activity.getWindow().getDecorView(), VideoAdView.class).countdownText.performClick();
        waitFor(() -> !heard.isEmpty());
        assertEquals(listOf("closed [prop]"), heard);
    }

    private InterstitialActivity load(String placement) throws Exception {
        List<RewardedVideoAd> loaded = new ArrayList<>();
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadRewardedVideoAd(
                new NagaAdSlot.Builder().setPlacementId(placement).setUserId("u1").build(),
                new NagaAdLoader.RewardedVideoAdListener() {
                    public void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd) {
                        loaded.add(rewardedVideoAd);
                    }

                    public void onRewardedVideoAdCached() {
                    }

                    public void onError(int code, String message) {
                        heard.add("error " + code);
                    }
                });
        waitFor(() -> !loaded.isEmpty());
        ad = loaded.get(0);
        ad.setAdListener(new RewardedVideoAd.AdListener() {
            public void onAdExposed() {
                heard.add("exposed");
            }

            public void onAdClicked() {
                heard.add("clicked");
            }

            public void onAdRewarded(boolean rewarded, String rewardItem, int rewardAmount) {
                heard.add("rewarded " + rewarded + " " + rewardItem + " " + rewardAmount);
            }

            public void onAdDismiss() {
                heard.add("dismiss");
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(host);
        return Robolectric.buildActivity(InterstitialActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The window's renderer hands the video its surface: the player prepares and starts. */
    static void play(Activity activity) {
        TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 400);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void tick(long millis) {
        for (long left = millis; left > 0; left -= 500) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The first recorded call to the path for the placement, or null. */
    static String event(String path, String placement) {
        for (String event : NagaRoutes.events()) {
            if (event.startsWith(path + "?") && event.contains(placement)) {
                return event;
            }
        }
        return null;
    }

    static List<String> listOf(String... items) {
        return java.util.Arrays.asList(items);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
