/*
 * Turns an ad response JSON string into an AdBundle: an optional ext object yields an AdConfig2
 * holding its dnt list, then each ads entry goes through an AdParser built from that config.
 * Entries that fail are left out and reported through the shared session.
 */
package com.daltedex.ads.naga.view;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseParser {
    public TrackingSession session;

    public AdResponseParser(TrackingSession session) {
        this.session = session;
    }

    /**
     * Invalid top-level JSON makes the JSONObject constructor throw, and SneakyThrows lets that
     * JSONException out undeclared.
     */
    @SneakyThrows
    public AdBundle parse(String responseJson) {
        AdBundle bundle = new AdBundle();
        JSONObject rspObj = new JSONObject(responseJson);

        // The do-while(false) lets break skip the config step when ext is absent, leaving
        // bundle.adInfo untouched.
        do {
            JSONObject dntObj = rspObj.optJSONObject("ext");
            if (null == dntObj) {
                break;
            }
            AdConfig2 config = new AdConfig2();
            JSONArray dntArray = new JSONObject(dntObj.toString()).optJSONArray("dnt");
            if (dntArray != null) {
                ArrayList<String> dntList = new ArrayList<>();
                // each step appends one entry and advances the index
                for (int j = 0; j < dntArray.length(); j = AdEventTracker.addJsonString(dntArray, j, dntList, j, 1)) {
                }
                config.dntList = dntList;
            }
            bundle.adInfo = config;
        } while (false);
        JSONArray ads = rspObj.optJSONArray("ads");
        // Without an ads array the bundle is returned with adList unset by this method.
        if (null == ads) {
            return bundle;
        }

        AdParser parser = new AdParser(bundle.adInfo);
        List<AdInfo> adList = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            String content = "";
            try{
                content  = ads.getString(i);
                AdInfo info = parser.parse(content);
                info.sessionId = content;
                info.loadCount = i + 1;
                adList.add(info);
            } catch (Exception e) {
                AdInfo info = new AdInfo();
                info.loadCount = i + 1;
                info.sessionId = content;
                // The shared session keeps this placeholder as its adInfo after the report.
                session.adInfo = info;
                AdEventReporter.getInstance().reportErrorEvent(102, ErrorCode.PARSE_SINGLE_AD_ERROR, session);
            }
        }
        bundle.adList = adList;
        return bundle;
    }
}
