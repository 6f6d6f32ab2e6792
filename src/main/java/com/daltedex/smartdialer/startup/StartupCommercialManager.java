/*
 * Decides whether to launch the splash ad and with what content.
 * decideShowCommercialAdAndCacheInfo passes through the ad gate, two server switches, a
 * first-launch skip and a minimum show interval. It then maps the server control data to Items and
 * starts StartupCommercialActivity for the first usable one. onExposed stores the show time in
 * preferences under KEY_TIME plus the ad type. Both the interval check and isTimeoutFromExposed
 * read that timestamp, so onExposed must be called after a show for the spacing to take effect.
 */
package com.daltedex.smartdialer.startup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartupCommercialManager {

    private static StartupCommercialManager sInst;

    /**
     * Lazily creates the single instance with double-checked locking, so only the first call
     * allocates it.
     */
    public static StartupCommercialManager getInstance() {
        if (sInst == null) {
            synchronized (StartupCommercialManager.class) {
                if (sInst == null) {
                    sInst = new StartupCommercialManager();
                }
            }
        }
        return sInst;
    }

    private StartupCommercialManager() {

    }

    public static final String STARTUP_URL = "https://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY&1=1";


    /**
     * Opens the url in the app's own web page activity with hardware acceleration requested.
     * NEW_TASK is set because the context passed in may not be an activity.
     */
    public void showStartupExternalLink(Context context, String url) {
        Intent intent = IntentUtil.viewLinkInOurWebPage(url, null, false, false, false);
        intent.putExtra("EXTRA_HARDWARE_ACCELERATED", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 决策开屏广告是否展示
     */
    public void decideShowCommercialAdAndCacheInfo(Context context, boolean delay) {
        // The trigger stat is recorded before any gate, so it counts every decision attempt,
        // including ones that return early.
        SSPStat.getInst().trigger(0, AdsConstant.TYPE_STARTUP_ADS);

        if (!AdGateUtil.isAdOpen()) return;
        String smartDialerA = Controller.getInst().getResult("smartdialer_ad");
        // Both server switches must read exactly show_ad. Each result is dereferenced directly, so
        // getResult must return a non-null string.
        if (!smartDialerA.equals("show_ad")) return;
        String startup = Controller.getInst().getResult("startup_ad");
        if (!startup.equals("show_ad")) return;

        //冷启动第一次需要屏蔽
        if(PrefUtil.getKeyBoolean("first_show_startup", true)){
            PrefUtil.setKey("first_show_startup", false);
            return;
        }

        int ad_type = AdsConstant.TYPE_STARTUP_ADS;
        // The inventory stat is counted only for calls that passed every gate above.
        SSPStat.getInst().inventory(0, AdsConstant.TYPE_STARTUP_ADS);

        ControlServerData serverData = CommercialDataManagerImpl.getInst().getControlServerData(ad_type, -1);
        // 检查广告平均展现间隔
        if (serverData != null && serverData.show_interval > 0) {
            long lastTime = PrefUtil.getKeyLong(KEY_TIME + ad_type, 0L);
            long now = System.currentTimeMillis();
            // The ad is skipped while now lies strictly between the last show and the last show
            // plus show_interval seconds. For example, with an interval of 60, a check 30 s after
            // a show returns here. A stored time at or after now does not block.
            if (lastTime < now && now < (lastTime + serverData.show_interval * 1000L)) {
                return;
            }
        }

        String ck = CommercialDataManagerImpl.getInst().getCk(ad_type);
        String pck = CommercialDataManagerImpl.getInst().getPck(ad_type);
        SSPStat.getInst().ready(ad_type, 1, 0, ck, pck);
        List<Item> list = map(serverData);
        // With no control data, one default Item for platform 1 is tried; its data is filled from
        // the local cache below.
        if (list == null) {
            list = Collections.singletonList(new Item(1, null, null, 1));
        }
        // Items are tried in list order and priority is not consulted. Platform 1 items use the
        // locally cached ad path, while other platforms need the openscreen style and non-empty
        // data. The first match launches with 5 seconds, and entries that fail their check are
        // skipped.
        for (Item item : list) {
            if(item != null && item.platform == 1){
                item.data = CommercialDataManagerImpl.getInst().getLocalAdsPath(ad_type, 1);
                if(TextUtils.isEmpty(item.data)){
                    continue;
                }
                show(context, item.platform, item.data, 5);
                break;
            }else if(item != null && "openscreen".equals(item.style)){
                if(TextUtils.isEmpty(item.data)){
                    continue;
                }
                show(context, item.platform, item.data, 5);
                break;
            }
        }

    }

    public void onExposed(int adType) {
        PrefUtil.setKey(KEY_TIME + adType, System.currentTimeMillis());
    }

    /**
     * 距离上次展示时间是否超过时间间隔
     */
    public boolean isTimeoutFromExposed(long expirationMs) {
        long lastTime = PrefUtil.getKeyLong(KEY_TIME + AdsConstant.TYPE_STARTUP_ADS, 0L);
        long now = System.currentTimeMillis();
        return !(lastTime < now && now < lastTime + expirationMs);
    }

    /**
     * Does nothing for empty data and swallows any start failure, so a rejected launch never
     * reaches the caller.
     */
    private static void show(Context context, int platform, String data, int madb) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Intent intent = new Intent(context, StartupCommercialActivity.class);
                intent.putExtra(StartupCommercialActivity.EXTRA_PLATFORM, platform);
                intent.putExtra(StartupCommercialActivity.EXTRA_DATA, data);
                intent.putExtra(StartupCommercialActivity.EXTRA_MADB, madb);
                context.startActivity(intent);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Returns null only for null input; otherwise it returns a list, which is empty if dataId is
     * null. Entries with platform id 118 get a JSON request built from placement id, liids and tu,
     * while others carry the placement id as data. Every mapped Item gets priority 0.
     */
    private static List<Item> map(ControlServerData data) {
        if (data == null) return null;
        List<Item> list = new ArrayList<>();
        if (data.dataId != null) {
            for (ControlServerData.DataId item : data.dataId) {
                if (item == null) continue;
                if (item.adPlatformId == 118) {
                    String content = new NagaAdReqEntity(item.placementId, item.liids, data.tu, "").toJsonString();
                    list.add(new Item(item.adPlatformId, item.style, content, 0));
                } else {
                    list.add(new Item(item.adPlatformId, item.style, item.placementId, 0));
                }
            }
        }
        return list;
    }

    private static class Item {

        public Item(int platform, String style, String data, int priority) {
            this.platform = platform;
            this.style = style;
            this.data = data;
            this.priority = priority;
        }

        int platform;
        String style;
        String data;
        int priority;
    }

    /**
     * Prefix for the per-ad-type last-exposure timestamp, joined with the type number as in
     * onExposed.
     */
    private static final String KEY_TIME = "ads_exposed_time_";
}
