/*
 * Holds one host-supplied ExpCallback in a static field and exposes static wrappers for feature
 * gating, channel code, video thresholds, web page launch, policy dialog and ad decisions. Each
 * wrapper delegates once init has stored a callback and otherwise returns a fixed fallback, so
 * callers can run before or without init.
 */
package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

import java.util.ArrayList;

public class PixelPaintExpEntry {

    public interface ExpCallback {

        boolean canShow(String key);
        String getChannelCode();
        int getCriticalVideoCount(String key);
        void launchWebView(String url, String extra);
        boolean shouldShowPolicyDialog();
        /* 是否显示广告 */
        boolean shouldShowAd();
        void ezTrigger(ArrayList<String> div);
        String ezGetValue(String param, String defValue);
    }

    /**
     * Set by init; reassigning it does not update the copy EzParamUtils took when it was first
     * loaded.
     */
    public static ExpCallback sInst;

    public static void init(ExpCallback inst) {
        sInst = inst;
    }

    /**
     * Needs both the is_phone feature and ads; with no callback both default to true, so the
     * lottery shows.
     */
    public static boolean canShowLottery() {
        return canShow("is_phone") && shouldShowAd();
    }

    /**
     * A null or empty id counts as shown without asking the callback.
     */
    public static boolean canShow(String featureId) {
        if (TextUtils.isEmpty(featureId)) {
            return true;
        }
        if (sInst != null) {
            return sInst.canShow(featureId);
        } else {
            return true;
        }
    }

    public static String getChannelCode() {
        if (sInst != null) {
            return sInst.getChannelCode();
        } else {
            return null;
        }
    }

    /**
     * 20 is returned both for an empty id and when no callback is set.
     */
    public static int getCriticalVideoCount(String featureId) {
        if (TextUtils.isEmpty(featureId)) {
            return 20;
        }
        if (sInst != null) {
            return sInst.getCriticalVideoCount(featureId);
        } else {
            return 20;
        }
    }

    /**
     * Passes an empty title to the two-argument overload.
     */
    public static void launchWebActivity(String url) {
        launchWebActivity(url, "");
    }

    /**
     * A null or empty url, or a call before init, does nothing.
     */
    public static void launchWebActivity(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (sInst != null) {
            sInst.launchWebView(url, title);
        }
    }

    /**
     * The policy dialog defaults to hidden without a callback, while shouldShowAd below defaults
     * to showing ads.
     */
    public static boolean shouldShowPolicyDialog() {
        if (sInst != null) {
            return sInst.shouldShowPolicyDialog();
        } else {
            return false;
        }
    }

    public static boolean shouldShowAd() {
        if (sInst != null) {
            return sInst.shouldShowAd();
        } else {
            return true;
        }
    }

}
