/*
 * Runs video interstitials end to end. show loads an ad for a placement, records listener calls in
 * heard and shows the ad twice from a host activity to check that only one launch intent is made.
 * It then builds the InterstitialActivity from that intent. Each test hands the player a surface,
 * advances the main looper and drives the control bar, close icon, back key or end card. The play,
 * tick, find, event and listOf helpers come from RewardedVideoTest.
 */
package com.daltedex.ads.naga;

import static com.daltedex.ads.naga.RewardedVideoTest.event;
import static com.daltedex.ads.naga.RewardedVideoTest.find;
import static com.daltedex.ads.naga.RewardedVideoTest.listOf;
import static com.daltedex.ads.naga.RewardedVideoTest.play;
import static com.daltedex.ads.naga.RewardedVideoTest.tick;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;
import com.daltedex.ads.naga.view.CtaButton;
import com.daltedex.ads.naga.view.NativeAdView;
import com.daltedex.ads.naga.view.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Listener calls in the order they arrive; load errors are added as "error <code>".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Every media source reports 15 s, so tick(16000) runs a video past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1").setDeviceId("dev1").build());
    }

    @Test
    public void aVideoInterstitialIsShownClickedAndClosed() throws Exception {
        InterstitialActivity activity = show("p_inter1");
        play(activity);
        // After two seconds of playback only the exposure has been heard.
        tick(2000);
        assertEquals(listOf("exposed"), heard);
        // controlView is the player's control bar; its first child takes the click.
        LinearLayout bar = find(activity.getWindow().getDecorView(), PlayerView.class).controlView;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The click is reported at once, since the assert follows with no wait, and it opens
        // BrowserActivity.
        bar.getChildAt(0).performClick();
        assertEquals(listOf("exposed", "clicked"), heard);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // Track calls arrive asynchronously: one naming "p_inter1_" and one carrying the click
        // trackers.
        waitFor(() -> event("/naga/track", "p_inter1_") != null && event("/naga/track", "clickTrackers") != null);

        // the close icon over the ad
        ImageView close = (ImageView) find(activity.getWindow().getDecorView(), RelativeLayout.class).getChildAt(0);
        // The close icon ends the ad: dismiss is heard and the activity finishes.
        close.performClick();
        assertEquals(listOf("exposed", "clicked", "dismiss"), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsHeldAndTheEndCardTakesTheClickOnceTheVideoEnds() throws Exception {
        InterstitialActivity activity = show("p_inter2");
        play(activity);
        // Back during playback is held, so the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Sixteen seconds passes the 15 s duration, so the end card NativeAdView is shown.
        tick(16000);
        NativeAdView endCard = find(activity.getWindow().getDecorView(), NativeAdView.class);
        assertEquals(View.VISIBLE, endCard.getVisibility());
        // Its CTA reports a click without dismissing the ad.
        find(endCard, CtaButton.class).performClick();
        assertEquals(listOf("exposed", "clicked"), heard);
    }

    @Test
    public void theActivityWithNoAdToShowFinishesAtOnce() {
        // Built without a launch intent it has no ad, so it finishes during setup and never sets
        // adView.
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.adView);
    }

    private InterstitialActivity show(String placement) throws Exception {
        List<InterstitialAd> loaded = new ArrayList<>();
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadInterstitialAd(
                new NagaAdSlot.Builder().setPlacementId(placement).build(),
                new NagaAdLoader.InterstitialAdListener() {
                    public void onInterstitialAdLoaded(InterstitialAd ad) {
                        loaded.add(ad);
                    }

                    public void onInterstitialAdCached() {
                    }

                    public void onError(int code, String message) {
                        heard.add("error " + code);
                    }
                });
        waitFor(() -> !loaded.isEmpty());
        InterstitialAd ad = loaded.get(0);
        ad.setAdListener(new InterstitialAd.AdListener() {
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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown twice on purpose: the second show must not start another activity, so the queue is
        // empty after the first intent is taken.
        ad.show(host);
        ad.show(host);
        Intent launch = Shadows.shadowOf(host).getNextStartedActivity();
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        // Robolectric does not run the activities an app starts, so the activity is built from the
        // captured intent.
        return Robolectric.buildActivity(InterstitialActivity.class, launch).setup().get();
    }
}
