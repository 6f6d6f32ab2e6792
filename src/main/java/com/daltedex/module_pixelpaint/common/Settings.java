/*
 * Wraps PrefUtil-backed preferences for purchase entitlements, the subscribe-guide flag, ad and
 * rate-dialog counters, and timestamps. Each getter supplies its own default when the key is
 * unset. The derived checks combine the stored purchase flags at call time, so they always reflect
 * the latest writes. One counter, sCurrentShowAds, lives only in memory and is not persisted.
 */
package com.daltedex.module_pixelpaint.common;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.pref.PrefUtil;

public class Settings {

    public static final String FIRST_INSTALL_TIME = "first_install_time";
    public static final String TOTAL_SHOW_ADS_COUNT = "total_show_ads_count";
    public static final String LAST_SHOW_ENTER_ADS_TIME_MILLIS = "last_show_enter_ads_time_millis";
    public static final String LAST_SHOW_TATE_TIME = "last_show_tate_time";
    public static final String SHOW_RATE_DIALOG_COUNT = "show_rate_dialog_count";

    //去除广告权益、以及3个档位的无限抽奖权益
    private static final String PURCHASE_REMOVE_AD = "purchase_remove_ad";
    private static final String PURCHASE_UNLIMITED_01 = "purchase_unlimited_01";
    private static final String PURCHASE_UNLIMITED_02 = "purchase_unlimited_02";
    private static final String PURCHASE_UNLIMITED_03 = "purchase_unlimited_03";
    //默认展示订阅引导
    private static final String SHOW_SUBSCRIBE_GUIDE = "show_subscribe_guide";
    //每日限免道具
    public static final String PROPS_UNLIMITED = "props_unlimited";
    public static final String FIRST_ENTER_MAIN_TIME = "first_enter_main_time";
    
    //每日当天的广告展示数量
    private static int sCurrentShowAds = 0;

    /**
     * Persists the remove-ad entitlement; isPurchaseUser reads this flag along with the three
     * unlimited tiers.
     */
    public static void setPurchaseRemoveAd(boolean b) {
        PrefUtil.setKey(PURCHASE_REMOVE_AD, b);
    }

    public static boolean isPurchaseRemoveAd() {
        return PrefUtil.getKeyBoolean(PURCHASE_REMOVE_AD, false);
    }

    public static void setPurchaseUnlimited01(boolean b) {
        PrefUtil.setKey(PURCHASE_UNLIMITED_01, b);
    }

    public static boolean isPurchaseUnlimited01() {
        return PrefUtil.getKeyBoolean(PURCHASE_UNLIMITED_01, false);
    }

    public static void setPurchaseUnlimited02(boolean b) {
        PrefUtil.setKey(PURCHASE_UNLIMITED_02, b);
    }

    public static boolean isPurchaseUnlimited02() {
        return PrefUtil.getKeyBoolean(PURCHASE_UNLIMITED_02, false);
    }

    public static void setPurchaseUnlimited03(boolean b) {
        PrefUtil.setKey(PURCHASE_UNLIMITED_03, b);
    }

    public static boolean isPurchaseUnlimited03() {
        return PrefUtil.getKeyBoolean(PURCHASE_UNLIMITED_03, false);
    }

    /**
     * Defaults to true, so the guide counts as enabled until setShowSubscribeGuide(false) is
     * stored.
     */
    public static boolean isShowSubscribeGuide() {
        return PrefUtil.getKeyBoolean(SHOW_SUBSCRIBE_GUIDE, true);
    }

    public static void setShowSubscribeGuide(boolean flag) {
        PrefUtil.setKey(SHOW_SUBSCRIBE_GUIDE, flag);
    }

    /**
     * Returns false when the time was never stored (0) or falls on the current local day; a value
     * from any earlier day returns true. DateUtils.isToday compares in the device's time zone.
     */
    public static boolean isNonFirstDayUse() {
        long time = PrefUtil.getKeyLong(FIRST_ENTER_MAIN_TIME, 0L);
        return time != 0 && !DateUtils.isToday(time);
    }

    /**
     * True if any one of the three unlimited tiers is stored as purchased.
     */
    public static boolean isUnlimitedUser() {
        return isPurchaseUnlimited01() || isPurchaseUnlimited02() || isPurchaseUnlimited03();
    }

    /**
     * Any unlimited tier or the remove-ad entitlement counts as a purchase.
     */
    public static boolean isPurchaseUser() {
        return isUnlimitedUser() || isPurchaseRemoveAd();
    }

    /**
     * Only changes the in-memory static, which starts at 0 in every new process; the value is not
     * saved and access is not synchronized.
     */
    public static void setCurrentShowAds(int currentShowAds) {
        sCurrentShowAds = currentShowAds;
    }

    public static int getCurrentShowAds() {
        return sCurrentShowAds;
    }

    /**
     * Unlike the in-memory current count, this total is persisted under TOTAL_SHOW_ADS_COUNT and
     * survives restarts.
     */
    public static void setInterstitialAdsShowCount(int count) {
        PrefUtil.setKey(TOTAL_SHOW_ADS_COUNT, count);
    }

    public static int getInterstitialAdsShowCount() {
        return PrefUtil.getKeyInt(TOTAL_SHOW_ADS_COUNT, 0);
    }

    /**
     * Returns 0 when no entry-ad time has been stored yet.
     */
    public static long getLastShowEnterAdsTimeMillis() {
        return PrefUtil.getKeyLong(LAST_SHOW_ENTER_ADS_TIME_MILLIS, 0);
    }

    public static void setLastShowEnterAdsTimeMillis(long time) {
        PrefUtil.setKey(LAST_SHOW_ENTER_ADS_TIME_MILLIS, time);
    }

    public static int getShowRateDialogCount() {
        return PrefUtil.getKeyInt(SHOW_RATE_DIALOG_COUNT, 0);
    }

    public static void setShowRateDialogCount(int count) {
        PrefUtil.setKey(SHOW_RATE_DIALOG_COUNT, count);
    }

    /**
     * Reads the FIRST_INSTALL_TIME key and returns 0 when unset; setFirstShowTime writes the same
     * key.
     */
    public static long getFirstShowTime() {
        return PrefUtil.getKeyLong(FIRST_INSTALL_TIME, 0);
    }

    public static void setFirstShowTime(long time) {
        PrefUtil.setKey(FIRST_INSTALL_TIME, time);
    }

    /**
     * Reads LAST_SHOW_TATE_TIME and returns 0 when no rate dialog time has been stored.
     */
    public static long getLastShowRateTime() {
        return PrefUtil.getKeyLong(LAST_SHOW_TATE_TIME, 0);
    }

    public static void setLastShowRateTime(long time) {
        PrefUtil.setKey(LAST_SHOW_TATE_TIME, time);
    }

    /**
     * PROPS_UNLIMITED is public and defaults to false; this class only reads it and offers no
     * setter for it.
     */
    public static boolean isUnlimitedProps(){
        return PrefUtil.getKeyBoolean(PROPS_UNLIMITED, false);
    }
}
