package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.naga.view.ApkEntry;
import com.daltedex.ads.naga.view.ApkEntryDao;
import com.daltedex.ads.naga.view.NetworkReceiver2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import harness.PageLoader;
import stubserver.NagaRoutes;
import stubserver.StubServer;

/** A click on an ad: its landing page in the SDK's browser, its deep link, or the download and install of its app. */
@RunWith(RobolectricTestRunner.class)
public class ClickHandlingTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        container = AdScreen.open();
        activity = (Activity) container.getContext();
    }

    @Test
    public void aClickOpensTheLandingPageInTheBrowserAndItsCloseButtonEndsIt() throws Exception {
        showExpress("p_landing").performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> events("p_landing", "clickTrackers") == 1);

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        PageLoader.loadPages(browser.getWindow().getDecorView());
        assertEquals("Landing p_landing", ((TextView) browser.findViewById(R.id.titleTv)).getText().toString());
        browser.findViewById(R.id.closeBtn).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aDeepLinkOpensTheAppThatHandlesItOrElseTheLandingPage() throws Exception {
        StubServer.STATE.put("naga.p_deeplink", "deeplink");
        showExpress("p_deeplink").performClick();
        assertEquals(BrowserActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, events("p_deeplink", "deeplink"));

        ComponentName app = new ComponentName("com.example.adapp", "com.example.adapp.Main");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("nagaad");
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        container.removeAllViews();
        showExpress("p_deeplink").performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("nagaad", started.getScheme());
        assertEquals("com.example.adapp", started.getPackage());
        waitFor(() -> events("p_deeplink", "deeplink") == 1);
    }

    @Test
    public void aDownloadAdDownloadsTheAppWithANotificationRecordsItAndHandsItToTheInstaller() throws Exception {
        StubServer.STATE.put("naga.p_download", "download");
        online(true);

        showExpress("p_download").performClick();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
        waitFor(() -> events("p_download", "downloadSucceedUrls") == 1);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        waitFor(() -> {
            for (ApkEntry entry : ApkEntryDao.INSTANCE.queryAll()) {
                if (entry.pkgName.equals("com.example.adapp")) {
                    return entry.appName.equals("Ad app");
                }
            }
            return false;
        });
    }

    @Test
    public void aPageAdsCreativeClickOpensItsLandingPageRatherThanADownload() throws Exception {
        List<NativeAd> ads = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadNativeAd(new NagaAdSlot.Builder().setPlacementId("p_page").build(),
                new NagaAdLoader.NativeAdListener() {
                    public void onNativeAdLoad(List<NativeAd> loaded) { ads.addAll(loaded); }
                    public void onError(int code, String message) { }
                });
        waitFor(() -> !ads.isEmpty());
        ads.get(0).onCreativeClicked(container);
        assertEquals(BrowserActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aDownloadCutOffByALostNetworkResumesWhenTheNetworkComesBack() throws Exception {
        StubServer.STATE.put("naga.p_netdown", "download");
        online(true);
        View card = showExpress("p_netdown");
        long refused = NagaRoutes.events().stream().filter(e -> e.startsWith("refused /naga/file/")).count();
        StubServer.STATE.put("naga.hold", true);
        StubServer.STATE.put("naga.down", true);
        try {
            card.performClick();
            // the network goes while the download starts: its failure waits for the network
            online(false);
            StubServer.STATE.remove("naga.hold");
            waitFor(() -> NagaRoutes.events().stream().filter(e -> e.startsWith("refused /naga/file/")).count() > refused);
            Thread.sleep(300);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            StubServer.STATE.remove("naga.hold");
            StubServer.STATE.remove("naga.down");
        }
        assertEquals(0, events("p_netdown", "downloadSucceedUrls"));
        online(true);
        // the network's return, as the system tells NetworkReceiver2
        new NetworkReceiver2().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> events("p_netdown", "downloadSucceedUrls") == 1);
    }

    /** The phone online on Wi-Fi, or offline, with a package installer. */
    private void online(boolean online) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    private View showExpress(String pid) throws Exception {
        List<NativeExpressAd> ads = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        NagaAds.createAdLoader(activity).loadNativeExpressAd(new NagaAdSlot.Builder().setPlacementId(pid).build(),
                new NagaAdLoader.NativeExpressAdListener() {
                    public void onNativeExpressAdLoad(List<NativeExpressAd> loaded) { ads.addAll(loaded); }
                    public void onError(int code, String message) { calls.add("error " + code); }
                });
        waitFor(() -> !ads.isEmpty() || !calls.isEmpty());
        NativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new NativeExpressAd.ExpressAdInteractionListener() {
            public void onRenderSuccess(View view, int widthDp, int heightDp) { calls.add("render"); }
            public void onRenderFail(View view, String message, int code) { calls.add("fail " + code); }
            public void onAdShow(View view) { calls.add("show"); }
            public void onAdClicked(View view) { calls.add("click"); }
        });
        ad.render();
        waitFor(() -> calls.contains("render"));
        container.addView(ad.getExpressAdView());
        waitFor(() -> calls.contains("show"));
        // the card, clickable as a whole
        return ((ViewGroup) ad.getExpressAdView()).getChildAt(0);
    }

    static long events(String pid, String event) {
        return NagaRoutes.events().stream().filter(e -> e.contains("\"event\":\"" + event + "\"") && e.contains("\"ad\":\"" + pid + "_")).count();
    }
}
