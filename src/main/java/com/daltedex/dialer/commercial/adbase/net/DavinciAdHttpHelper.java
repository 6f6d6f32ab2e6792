/*
 * Picks the davinci placements out of the control data. On the io scheduler it then requests each
 * placement's ads in turn and wraps each JSON item as an AD with its parsed AdData. Each request
 * and each fill count is reported to SSPStat.
 */
package com.daltedex.dialer.commercial.adbase.net;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches the ads of the davinci platform (id 1), the app's own ad server, for each davinci
 * placement of the control data.
 */
public class DavinciAdHttpHelper {
    private static final String AD_URL = SSPStat.WS2_HOST + "/ad/davinci";

    public static Observable<List<AD>> getDavinciAd(ControlServerData data, Context context, final String extraData,
                                                    final int tu, final int adn) {
        // With no data, no dataId list or no davinci placement, the Observable completes without
        // emitting, so subscribers receive no list at all rather than an empty one.
        if (data == null || data.dataId == null) {
            return Observable.empty();
        }
        final List<String> placements = new ArrayList<>();
        for (ControlServerData.DataId dataId : data.dataId) {
            // Null entries and entries of other platforms are skipped.
            if (dataId != null && dataId.adPlatformId == SSPStat.SSPID_DAVINCI) {
                placements.add(dataId.placementId);
            }
        }
        if (placements.isEmpty()) {
            return Observable.empty();
        }
        return Observable.fromCallable(new Callable<List<AD>>() {
            @Override
            public List<AD> call() throws Exception {
                List<AD> ads = new ArrayList<>();
                // Placements are fetched one after another, and their ads are joined in placement
                // order.
                for (String placementId : placements) {
                    ads.addAll(fetch(placementId, extraData, tu, adn));
                }
                return ads;
            }
        }).onErrorReturn(new Func1<Throwable, List<AD>>() {
            @Override
            public List<AD> call(Throwable e) {
                // Any failure, even on a later placement, throws away the ads already fetched for
                // earlier placements and emits an empty list.
                return new ArrayList<>();
            }
        }).subscribeOn(Schedulers.io());
    }

    private static List<AD> fetch(String placementId, String extraData, int tu, int adn) throws Exception {
        // The request is reported to SSPStat before the HTTP call, and the string it returns is
        // sent as the s parameter.
        String s = SSPStat.getInst().request(SSPStat.SSPID_DAVINCI, tu, adn, placementId);
        String url = String.format("%s?tu=%s&adn=%s&placement_id=%s&s=%s&token=%s&extra=%s", AD_URL, tu, adn,
                placementId, s, CommercialManager.CommercialWrapper.getAuthToken(),
                URLEncoder.encode(extraData == null ? "" : extraData, "UTF-8"));
        // Expects a JSON object with an ads array. A missing key throws JSONException, which
        // onErrorReturn turns into an empty list.
        JSONArray items = new JSONObject(ControlServerHttpHelper.get(url)).getJSONArray("ads");
        List<AD> ads = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            ads.add(new AD(item, new Gson().fromJson(item.toString(), CommercialData.AdData.class)));
        }
        // Filled is reported only after every item has parsed, with the number of ads actually
        // built.
        SSPStat.getInst().filled(SSPStat.SSPID_DAVINCI, tu, ads.size());
        return ads;
    }
}
