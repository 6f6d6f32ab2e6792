/*
 * Builds ad tracking parameter maps and posts them as event reports to a stat URL chosen by an
 * integer event type. Display and close events go through sendEvent, which adds the ad-info fields
 * (round, adsource, report_info, ids) to the map. Error events are first filtered by code, then
 * merged with session extras, and some keys are stripped before the same ad-info fields are added.
 * Web, deeplink and plugin reports build their maps from other helpers and post directly. Callers
 * share one instance obtained through getInstance.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.NagaAds;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    public static volatile AdEventReporter instance;

    /**
     * The outer null test skips the lock once the instance exists. The inner test under the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Sent as event type 110. Any failure while building or sending is caught, so reporting never
     * throws into the caller.
     */
    public void reportAdEvent(TrackingSession ad) {
        try {
            sendEvent(110, ad, NagaUtils.getAdParams(NagaAds.context, ad));
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Always sent as event type 100. Codes below 1000 are dropped inside reportErrorEvent.
     */
    public void reportAdError(ErrorCode errorCode, TrackingSession ad) {
        reportErrorEvent(100, errorCode, ad);
    }


    /**
     * close_type is added first, then sendEvent adds the ad-info fields and posts the map as event
     * type 111.
     */
    public void reportCloseEvent(int closeType, TrackingSession ad) {
        try {
            Map<String, String> params = NagaUtils.getAdParams(NagaAds.context, ad);
            params.put("close_type", String.valueOf(closeType));
            sendEvent(111, ad, params);
        } catch (Throwable throwable) {
            String.valueOf(throwable);
        }
    }

    /**
     * Does nothing for null arguments or for codes under 1000. For example, code 999 is silently
     * dropped and code 1000 is sent.
     */
    public void reportErrorEvent(int eventType, ErrorCode errorCode, TrackingSession adRequestInfo) {
        if (errorCode == null || adRequestInfo == null) {
            return;
        }
        if (errorCode.errorCode >= 1000) {
            try {
                Map<String, String> params = NagaUtils.getAdParams(NagaAds.context, adRequestInfo);
                params.put("reqid", adRequestInfo.id);
                // The extras are merged after the base params and reqid, so an extra with the same
                // key overwrites them.
                params.putAll(adRequestInfo.extras);
                // These removals run after the merge, so the four keys are absent even when the
                // extras supplied them.
                params.remove("uid");
                params.remove("tel");
                params.remove("mdid");
                params.remove("token");

                params.put("code", String.valueOf(errorCode.errorCode));
                params.put("message", String.valueOf(errorCode.message));
                // These are the same ad-info fields that sendEvent adds. ids is added only when
                // reward info exists.
                if (adRequestInfo.adInfo != null) {
                    params.put("round", String.valueOf(adRequestInfo.adInfo.loadCount));
                    params.put("adsource", String.valueOf(adRequestInfo.adInfo.sessionId));
                    params.put("report_info", String.valueOf(adRequestInfo.adInfo.adm));
                    if (adRequestInfo.adInfo.rewardInfo != null) {
                        params.put("ids", String.valueOf(adRequestInfo.adInfo.rewardInfo.ids));
                    }
                }
                NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(eventType), StringUtils.mapToString(params));
            } catch (Throwable e) {
                String.valueOf(e);
            }
        }
    }

    /**
     * Posted as event type 100, the same type as ad errors. There is no try block here, so an
     * exception from building or posting reaches the caller.
     */
    public void reportWebError(int errorCode, String description, String failingUrl, AdRequestInfo adRequestInfo) {
        HashMap<String, String> params = NagaUtils.getReportParams(adRequestInfo);
        params.put("web_error_error_code", String.valueOf(errorCode));
        params.put("web_error_description", description);
        params.put("web_error_failingUrl", failingUrl);
        NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(100), StringUtils.mapToString(params));
    }

    /**
     * Sent as event type 107. deeplink_status is always set, while the bundle and URL keys are
     * added only when they are non-null.
     */
    public void reportDeeplinkStatus(AdRequestInfo adRequestInfo, int deeplinkStatus, String deeplink, String bundleName) {
        try {
            HashMap<String, String> params = NagaUtils.getReportParams(adRequestInfo);
            params.put("deeplink_status", String.valueOf(deeplinkStatus));
            if (bundleName != null) {
                params.put("deeplink_bundle", bundleName);
            }
            if (deeplink != null) {
                params.put("deeplink_url", deeplink);
            }
            NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(107), StringUtils.mapToString(params));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Built from the context's base params only, with no ad session, and sent as event type 106. A
     * null message is sent as the text "null".
     */
    public void reportPluginError(String plugin, int errorCode, String errorStr) {
        try {
            Map<String, String> params = NagaUtils.getBaseParams(NagaAds.context);
            params.put("plugin", plugin);
            params.put("code", String.valueOf(errorCode));
            params.put("message", String.valueOf(errorStr));
            NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(106), StringUtils.mapToString(params));
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Writes into the caller's map in place and overwrites any keys with the same names. ad must
     * be non-null because adInfo is read without a check.
     */
    public final void sendEvent(int eventType, TrackingSession ad, Map<String, String> params) {
        if (ad.adInfo != null) {
            params.put("round", String.valueOf(ad.adInfo.loadCount));
            params.put("adsource", String.valueOf(ad.adInfo.sessionId));
            params.put("report_info", String.valueOf(ad.adInfo.adm));
            if (ad.adInfo.rewardInfo != null) {
                params.put("ids", String.valueOf(ad.adInfo.rewardInfo.ids));

            }
        }
        NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(eventType), StringUtils.mapToString(params));
    }
}
