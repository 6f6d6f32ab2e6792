package com.daltedex.ads.naga;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.ads.naga.view.ConfigManager;
import com.daltedex.ads.naga.view.DefaultConfig;
import com.daltedex.ads.naga.view.EventPayload;
import com.daltedex.ads.naga.view.RemoteConfigLoader;
import com.daltedex.ads.naga.view.RewardedAd;
import com.daltedex.ads.naga.view.VideoCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Job 8: the remote config over the defaults, the sealed plug-in config, and ads cached ahead. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPreloadTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // a fresh process: no config fetched yet
        ConfigManager.instance = null;
        StubServer.STATE.put("naga.config", "{\"splash_timeout\": 3000, \"config_update_interval\": 60000}");
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().setAppId("app1")
                .setToken("tok1").build());
    }

    @Test
    public void theServersConfigReplacesTheDefaultsKeyByKey() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        assertTrue(manager.getConfig() instanceof DefaultConfig);
        assertEquals(5000, manager.getConfig().getInt("splash_timeout"));

        waitFor(() -> manager.config != null);
        assertEquals(3000, manager.getConfig().getInt("splash_timeout"));
        assertEquals(5000, manager.getConfig().getInt("video_bar_appear_time"));
        assertEquals(60000, manager.updateInterval);
    }

    @Test
    public void thePluginConfigTravelsSealedWithTheConfigsKey() throws Exception {
        ConfigManager.getInstance().getConfig();
        waitFor(() -> ConfigManager.getInstance().config != null);
        StubServer.STATE.put("naga.plugins", "[{\"uid\": \"plg1\", \"raw\": \"http://x/p.dex\", \"cls\": \"a.B\"}, {\"raw\": \"no uid\"}]");

        List<EventPayload> items = new RemoteConfigLoader(RuntimeEnvironment.getApplication()).call();

        assertEquals(1, items.size());
        assertEquals("plg1", items.get(0).uid);
        assertEquals("a.B", items.get(0).cls);
        JSONObject secret = (JSONObject) StubServer.STATE.get("naga.plugins.secret");
        assertEquals("tok1", secret.getString("token"));
        assertTrue(secret.has("secretkey"));
    }

    @Test
    public void aRewardedVideoIsReadyAndThenCachedBeforeItIsShown() throws Exception {
        List<Object> results = new ArrayList<>();
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadRewardedVideoAd(
                new NagaAdSlot.Builder().setPlacementId("preload").build(),
                new NagaAdLoader.RewardedVideoAdListener() {
                    public void onRewardedVideoAdLoaded(RewardedVideoAd ad) {
                        results.add(ad);
                    }

                    public void onRewardedVideoAdCached() {
                        results.add("cached");
                    }

                    public void onError(int code, String message) {
                        results.add(code);
                    }
                });
        waitFor(() -> results.contains("cached"));

        assertTrue(results.get(0) instanceof RewardedAd);
        String video = ((RewardedAd) results.get(0)).session.adInfo.rewardInfo.video.url;
        assertFalse(VideoCache.getInstance(RuntimeEnvironment.getApplication()).getProxyUrl(video).startsWith("http"));
    }
}
