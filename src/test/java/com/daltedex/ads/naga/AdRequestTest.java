package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.NagaRoutes;
import stubserver.StubServer;

/** Job 1: a slot's request is built from the options and the device, sent, and its reply parsed. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        init("app1");
    }

    private static void init(String appId) {
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId(appId)
                .setAppChannel("ch1").setDeviceId("dev1").setPhoneNumber("13800000000").setOaid("oaid1").build());
    }

    private List<NativeAd> loadNative(String placement) throws Exception {
        results.clear();
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadNativeAd(
                new NagaAdSlot.Builder().setPlacementId(placement).setPlacementItemIds("i1", "i2")
                        .setUserId("u1").setMediaExtra("x1").build(),
                new NagaAdLoader.NativeAdListener() {
                    public void onNativeAdLoad(List<NativeAd> ads) {
                        results.addAll(ads);
                    }

                    public void onError(int code, String message) {
                        results.add(code);
                    }
                });
        waitFor(() -> !results.isEmpty());
        List<NativeAd> ads = new ArrayList<>();
        for (Object result : results) {
            if (result instanceof NativeAd) {
                ads.add((NativeAd) result);
            }
        }
        return ads;
    }

    @Test
    public void nativeLoadSendsTheSlotAndDeviceAndGivesTheParsedAd() throws Exception {
        List<NativeAd> ads = loadNative("req1");

        assertEquals(1, ads.size());
        NativeAd ad = ads.get(0);
        assertEquals("Ad req1", ad.getTitle());
        assertEquals("An ad for placement req1", ad.getDescription());
        assertEquals("naga", ad.getSource());
        JSONObject sent = (JSONObject) StubServer.STATE.get("naga.request.req1");
        assertEquals("4", sent.getString("format"));
        assertEquals("app1", sent.getString("aid"));
        assertEquals("ch1", sent.getString("ch"));
        assertEquals("u1", sent.getString("uid"));
        assertEquals("dev1", sent.getString("mdid"));
        assertEquals("13800000000", sent.getString("tel"));
        assertEquals("oaid1", sent.getString("oaid"));
        assertEquals("i1,i2", sent.getString("items"));
        assertEquals("x1", sent.getString("extra"));
        assertEquals(Build.MODEL, sent.getString("model"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getString("bundle"));
        assertTrue(Integer.parseInt(sent.getString("sw")) > 0);
    }

    @Test
    public void noAdAnErrorCodeOrAMissingAppIdReachTheErrorCallback() throws Exception {
        StubServer.STATE.put("naga.req2", "none");
        loadNative("req2");
        assertEquals(-3, results.get(0));

        StubServer.STATE.put("naga.req3", "error");
        loadNative("req3");
        assertEquals(1000, results.get(0));

        init("");
        StubServer.STATE.remove("naga.request.req4");
        loadNative("req4");
        assertEquals(-1, results.get(0));
        assertEquals(null, StubServer.STATE.get("naga.request.req4"));
    }

    @Test
    public void aBadAdInTheReplyIsReportedAndTheOthersLoad() throws Exception {
        StubServer.STATE.put("naga.req5", "partial");
        assertEquals(1, loadNative("req5").size());

        waitFor(() -> NagaRoutes.events().stream().anyMatch(e -> e.contains("\"type\":\"102\"")
                && e.contains("\"code\":\"1101\"") && e.contains("\"round\":\"2\"")));
    }
}
