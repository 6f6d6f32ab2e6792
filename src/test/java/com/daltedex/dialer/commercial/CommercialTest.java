/*
 * Robolectric tests drive the ad layer against a local stub server, with no real network. setUp
 * starts the server and loads CommercialManager with a wrapper whose only live answers are the
 * application context and a fixed auth token. The icon-view tests fetch into an AdIconView whose
 * OnAdEvent callbacks append short strings to the shared events list, then poll the server's
 * recorded sspstat and track entries through records, stats and tracks. Other tests seed
 * StubServer.STATE keys such as ad.platforms.<tu> to pick the platform serving a tu, start splash
 * and interaction activities, or feed AdManager.DataHolder directly.
 */
package com.daltedex.dialer.commercial;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;
import com.daltedex.ads.naga.view.SplashView;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.commercial.adbase.AdManager;
import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.widget.AdIconView;
import com.daltedex.dialer.commercial.widget.BaseAdIconView;
import com.daltedex.module_pixelpaint.commercial.InteractionActivity;
import com.daltedex.smartdialer.startup.StartupCommercialActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.RobolectricTestRunner;
import rx.Observable;
import stubserver.NagaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommercialTest {
    /**
     * Filled in callback order by the listener iconView installs, so assertions by index depend on
     * that order. JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // StubServer.STATE outlives a single test, so anything recorded earlier in the run is
        // still there; the tests below take baselines instead of assuming empty records.
        StubServer.start();
        // The wrapper answers null for control data, control results and the tu model, and false
        // for isTimeValid. Only getApplication and getAuthToken return usable values.
        CommercialManager.load(new AbsCommercialWrapper() {
            public String getControlResult(String tu) { return null; }
            public void openAssetCenter(Activity activity, String source) { }
            public Observable getControlData(int tu) { return null; }
            public Context getApplication() { return RuntimeEnvironment.getApplication(); }
            public FortuneAdTuModel getTuModel() { return null; }
            public String getAuthToken() { return "token_c"; }
            public void setTime(String currentTime) { }
            public boolean isTimeValid(String currentTime) { return false; }
        });
    }

    @Test
    public void adIconViewShowsTheFetchedAdAndStatsIt() throws Exception {
        // the server's records of the run hold other tests' stats and tracks: only new ones count
        int exposes = stats("type", "3").size();
        int clicks = stats("type", "4").size();
        int shown = tracks("ed").size();
        int clicked = tracks("click").size();
        AdIconView view = iconView();
        view.fetchAd(2001);
        // Waits for the success callback. By then the expose callback has already been recorded at
        // index 0, which the assertions below rely on.
        waitFor(() -> events.contains("success"));

        // davinci (1) and gdt (101) serve the tu; davinci's ad comes first
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof ImageView);
        // The actual event is passed as the failure message. The pattern expects a title of Ad
        // plus digits and a placement made of platform id and tu joined by an underscore, e.g. 1
        // and 2001 give 1_2001.
        assertTrue(events.get(0), events.get(0).matches("expose Ad \\d+ of 1_2001"));
        // The expose stat reaches the server asynchronously. records keeps list order, so once the
        // count reaches exposes + 1, the new entry sits at index exposes.
        waitFor(() -> stats("type", "3").size() == exposes + 1);
        Map<String, String> expose = stats("type", "3").get(exposes);
        assertEquals("1", expose.get("sspid"));
        assertEquals("1_2001", expose.get("placement_id"));
        // the tu, davinci and gdt requests
        assertTrue(stats("tu", "2001").stream().filter(stat -> "1".equals(stat.get("type"))).count() >= 3);
        waitFor(() -> tracks("ed").size() == shown + 1);

        // Clicking the ad's image hides the whole icon view.
        view.getChildAt(0).performClick();
        assertEquals(View.GONE, view.getVisibility());
        // Index 2 follows expose (0) and success (1).
        assertTrue(events.get(2).startsWith("click Ad"));
        waitFor(() -> stats("type", "4").size() == clicks + 1 && tracks("click").size() == clicked + 1);
    }

    @Test
    public void aTuOnNagaShowsNagasNativeAdAndReportsItsExposureToNaga() throws Exception {
        // Routes tu 2003 to platform 118 for this test only; the key stays in the shared STATE
        // afterwards.
        StubServer.STATE.put("ad.platforms.2003", "118");
        AdIconView view = iconView();
        // The view is attached to a set-up activity's content before the fetch.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.fetchAd(2003);
        waitFor(() -> events.contains("success"));
        assertEquals("expose Ad 118_2003", events.get(0));
        // NagaRoutes records each request it serves. This waits for one that carries
        // exposureTrackers for placement 118_2003.
        waitFor(() -> NagaRoutes.events().stream().anyMatch(e -> e.contains("exposureTrackers") && e.contains("118_2003")));
    }

    @Test
    public void theSplashScreenOnNagaShowsNagasSplashAndClosesWhenItEnds() throws Exception {
        // Platform 118, MADB 60, and a request entity for placement 118_1 serialised to JSON are
        // what the activity reads to choose and configure its splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupCommercialActivity.class)
                .putExtra(StartupCommercialActivity.EXTRA_PLATFORM, 118).putExtra(StartupCommercialActivity.EXTRA_MADB, 60)
                .putExtra(StartupCommercialActivity.EXTRA_DATA, new NagaAdReqEntity("118_1", null, 1, "").toJsonString());
        Activity activity = Robolectric.buildActivity(StartupCommercialActivity.class, intent).setup().get();
        // The content frame's first child is the activity's own layout; the splash view is
        // expected as that layout's first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> layout.getChildAt(0) instanceof SplashView);
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by six seconds. The splash must end within that window
        // and make the activity finish, while before it the activity was still open.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInteractionAdOnNagaOpensNagasInterstitial() throws Exception {
        StubServer.STATE.put("ad.platforms.2004", "118");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionActivity.class).putExtra(InteractionActivity.EXTRA_AD_TU, 2004);
        Activity activity = Robolectric.buildActivity(InteractionActivity.class, intent).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(InterstitialActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTuWithoutPlatformsFailsAfterItsRetries() throws Exception {
        // An empty platform list for tu 2002 means no platform can fill it.
        StubServer.STATE.put("ad.platforms.2002", "");
        AdIconView view = iconView();
        view.fetchAd(2002);
        waitFor(() -> events.contains("fail"));
        // Only the failure is reported: no expose, success or click events occurred.
        assertEquals(Arrays.asList("fail"), events);
        assertEquals(0, view.getChildCount());
        // Six stats: three attempts, each logging one request and one fill record.
        waitFor(() -> stats("tu", "2002").size() == 6); // three attempts, each a request and a fill
    }

    @Test
    public void anUnknownPlatformReachesTheListenersError() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final String[] error = new String[1];
        // Platform 999 matches no known platform. The error reaches the listener synchronously, so
        // no waiting is needed, and nothing is added to the container.
        AdsUtils.splash(RuntimeEnvironment.getApplication(), container, 999, "p", new ADListener() {
            public void onADReady() { }
            public void onADPresent() { }
            public void onADClicked() { }
            public void onADDismissed() { }
            public void onADError(String msg) { error[0] = msg; }
            public void onADTimeOver() { }
        });
        assertEquals("platform error", error[0]);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void holderPutsPriorityAdsFirstAndCapsAtTheAdNumber() throws Exception {
        ControlServerData data = new ControlServerData();
        data.ad_number = 2;
        data.dataId = Arrays.asList(dataId(101), dataId(1));
        ControlServerData.Priority priority = new ControlServerData.Priority();
        priority.adPlatformId = 1;
        data.adPlatformPriority = Arrays.asList(priority);
        AdManager.DataHolder holder = new AdManager.DataHolder(3);
        holder.onNext(new AdManager.ADResponse(101, data, Arrays.asList(ad("g1"), ad("g2"))));
        holder.onNext(new AdManager.ADResponse(1, data, Arrays.asList(ad("d1"))));
        holder.onCompleted();

        List<AD> ads = holder.getAds();
        assertEquals(2, ads.size());
        assertEquals("d1", ads.get(0).getTitle());
        assertEquals("g1", ads.get(1).getTitle());
        assertEquals(AdManager.ADHolder.STATE_SUCCESS, holder.getState());
    }

    /**
     * Maps each OnAdEvent callback to a string in events. Clicks and exposures include the ad's
     * title, so tests can tell ads apart.
     */
    private AdIconView iconView() {
        AdIconView view = new AdIconView(RuntimeEnvironment.getApplication());
        view.setOnAdEvent(new BaseAdIconView.OnAdEvent() {
            public void onFetchADSuccess() { events.add("success"); }
            public void onFetchADFail() { events.add("fail"); }
            public void onADClicked(AD ad) { events.add("click " + ad.getTitle()); }
            public void onExposeAD(AD ad) { events.add("expose " + ad.getTitle()); }
        });
        return view;
    }

    private static ControlServerData.DataId dataId(int platform) {
        ControlServerData.DataId dataId = new ControlServerData.DataId();
        dataId.adPlatformId = platform;
        return dataId;
    }

    private static AD ad(String title) throws Exception {
        // Builds an AD from a JSON object holding only a title, passing the title as the second
        // argument as well.
        return new AD(new JSONObject().put("title", title), title);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> records(String name, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Object o : (List<Object>) StubServer.STATE.getOrDefault(name, new ArrayList<>())) {
            if (value.equals(((Map<String, String>) o).get(key))) {
                found.add((Map<String, String>) o);
            }
        }
        return found;
    }

    /** The SSP stats of this test's tus (2001, 2002) with the key's value. */
    private static List<Map<String, String>> stats(String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> stat : records("sspstat", key, value)) {
            // The prefix 200 keeps stats of every tu from 2000 to 2009. That includes 2003 and
            // 2004 from this class and drops stats of other tus recorded earlier in the run.
            if (stat.get("tu").startsWith("200")) {
                found.add(stat);
            }
        }
        return found;
    }

    private static List<Map<String, String>> tracks(String event) {
        // Track records filtered by their event field, e.g. ed for shows and click for clicks.
        return records("track", "event", event);
    }

}
