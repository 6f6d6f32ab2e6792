/*
 * Loads native express, native and splash ads on a screen from AdScreen.open. Each test checks
 * what the ad renders or hands to the app, and that the stub server records its impression or
 * exposure tracker exactly once. Expected titles, descriptions and "Open" come from stub answers
 * keyed by placement id. Load errors go into calls so that the waits end; ads.get(0) then throws
 * instead of the test hanging.
 */
package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.view.AdConfig;
import com.daltedex.ads.naga.view.AdFrameLayout;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.ProgressTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** Native, native express and splash ads: rendered from their assets into a container, impression tracked. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * Listener calls as short strings, for example "render 284x222", "show" or "error 3".
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // The container is content on a shown activity, and its context is that activity.
        container = AdScreen.open();
        activity = (Activity) container.getContext();
    }

    @Test
    public void anExpressAdRendersItsAssetsIntoTheContainerAndTracksTheImpression() throws Exception {
        NativeExpressAd ad = loadExpress("p_express");
        ad.setExpressInteractionListener(new NativeExpressAd.ExpressAdInteractionListener() {
            public void onRenderSuccess(View view, int widthDp, int heightDp) { calls.add("render " + widthDp + "x" + heightDp); }
            public void onRenderFail(View view, String message, int code) { calls.add("fail " + code); }
            public void onAdShow(View view) { calls.add("show"); }
            public void onAdClicked(View view) { calls.add("click"); }
        });
        // The render result arrives asynchronously, with the size given in dp.
        ad.render();
        waitFor(() -> !calls.isEmpty());
        assertEquals("render 284x222", calls.get(0));

        // Adding the view to the shown container brings onAdShow and the impression call; the
        // rendered children can then be found by id under the container.
        container.addView(ad.getExpressAdView());
        waitFor(() -> calls.contains("show") && ClickHandlingTest.events("p_express", "impUrls") == 1);
        assertEquals("Ad p_express", text(R.id.titleTv));
        assertEquals("An ad for placement p_express", text(R.id.descTv));
        assertEquals("Open", ((ProgressTextView) container.findViewById(R.id.cta)).textView.getText().toString());
        // The asset URLs are read back from the rendered view to check that both images were saved
        // in "image" storage.
        AdConfig assets = ((AdFrameLayout) ad.getExpressAdView()).adData.rewardInfo;
        waitFor(() -> cached(assets.iconUrl) && cached(assets.imageUrl));
    }

    @Test
    public void aNativeAdGivesItsAssetsToTheAppAndReportsItsExposure() throws Exception {
        List<NativeAd> ads = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadNativeAd(slot("p_native"), new NagaAdLoader.NativeAdListener() {
            public void onNativeAdLoad(List<NativeAd> loaded) { ads.addAll(loaded); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        waitFor(() -> !ads.isEmpty() || !calls.isEmpty());
        NativeAd ad = ads.get(0);
        assertEquals("Ad p_native", ad.getTitle());
        assertEquals("Open", ad.getCallToAction());
        assertTrue(ad.getImage().endsWith(".png"));
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        // The app renders the assets itself, so it must report the exposure with its own view.
        ad.onExposed(title);
        waitFor(() -> ClickHandlingTest.events("p_native", "exposureTrackers") == 1);
    }

    @Test
    public void aSplashAdShowsItsImageTellsTheExposureAndEndsOnSkip() throws Exception {
        List<SplashAd> ads = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadSplashAd(slot("p_splash"), new NagaAdLoader.SplashAdListener() {
            public void onSplashAdLoaded(SplashAd ad) { ads.add(ad); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        waitFor(() -> !ads.isEmpty() || !calls.isEmpty());
        SplashAd ad = ads.get(0);
        ad.setAdListener(new SplashAd.AdListener() {
            public void onAdExposed(View view) { calls.add("exposed"); }
            public void onAdClicked(View view) { calls.add("clicked"); }
        });
        TextView skip = new TextView(activity);
        // The app supplies the skip view; clicking it removes the ad view, leaving the container
        // empty.
        ad.setSkipView(skip);
        container.addView(ad.getAdView());
        waitFor(() -> calls.contains("exposed") && ClickHandlingTest.events("p_splash", "impUrls") == 1);
        skip.performClick();
        assertEquals(0, container.getChildCount());
    }

    private NativeExpressAd loadExpress(String pid) throws Exception {
        List<NativeExpressAd> ads = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadNativeExpressAd(slot(pid), new NagaAdLoader.NativeExpressAdListener() {
            public void onNativeExpressAdLoad(List<NativeExpressAd> loaded) { ads.addAll(loaded); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        waitFor(() -> !ads.isEmpty() || !calls.isEmpty());
        return ads.get(0);
    }

    private static NagaAdSlot slot(String pid) {
        return new NagaAdSlot.Builder().setPlacementId(pid).build();
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /**
     * True once the "image" storage holds an entry for the URL.
     */
    private static boolean cached(String url) {
        return NagaUtils.createStorage("image").contains(url);
    }

}
