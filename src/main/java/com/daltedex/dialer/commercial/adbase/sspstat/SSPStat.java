/*
 * Builds ad statistics as GET URLs to one stat endpoint and sends them, each tagged with a type: 1
 * request, 2 filled, 3 exposure (ed), 4 click, 6 ready, 7 trigger, 8 inventory. request makes an s
 * value for a (sspid, tu, pf) triple and caches it with the placement id. filled, ed and click
 * read those caches back, so a request for the same triple must come first for them to carry its
 * s. ed and click also forward the event to AdTracker, and one shared instance holds all caches.
 */
package com.daltedex.dialer.commercial.adbase.sspstat;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.SendUrlThreadExecutor;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.util.DataRecordUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.tracking.AdTracker;
import com.daltedex.dialer.commercial.util.AdAppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSPStat {
    public static final int SSPID_NONE = 0;
    public static final int SSPID_DAVINCI = 1;
    public static final int SSPID_TOUTIAO = 107;
    public static final int SSPID_GDT = 101;
    public static final int SSPID_BAIDU = 100;
    /**
     * For this id the placement string is NagaAdReqEntity JSON, and only its inner placementId is
     * reported.
     */
    public static final int SSPID_ID_NAGA = 118;

    public static final String DALTEDEX_APP_NAME = AdAppUtils.getPackageName();

    /**
     * Built once in the static block from the package name and version code, then appended to most
     * URLs.
     */
    private static final String CH_V_QUERY_STRING;
    private static final String CH_QUERY_STRING;
    private static final String SSP_URL_PRE = "http://ws2.adstat.example/ad/sspstat";

    private static final String UTF_8 = "UTF-8";

    private final static String PRODUCT_QUERY_STRING = "&product=2";

    public static final String WS2_HOST = "http://ws2.adstat.example";

    /**
     * Keyed by tu and sspid joined with no separator; for example, tu 5 with sspid 107 gives
     * "5107". makeUrl reads this map to add placement_id to filled and click URLs.
     */
    private Map<String, String> mPlacementMap = new HashMap<>();

    /**
     * Both caches use keys of the form "sspid-tu-pf", such as "107-5-0", and keep only the latest
     * request's value for each triple.
     */
    private Map<String, String> mSCache = new ConcurrentHashMap<>();
    private Map<String, String> mPlacementIdCache = new ConcurrentHashMap<>();

    /**
     * tus listed here reuse an s already cached for pf 0 instead of getting a fresh one on every
     * request.
     */
    private List<Integer> mInvariableTuList = new ArrayList<>();

    private static SSPStat sInst;


    static {
        CH_V_QUERY_STRING = String.format("&ch=%s&v=%s", DALTEDEX_APP_NAME, AdAppUtils.getVersionCode());
        CH_QUERY_STRING = String.format("&ch=%s", DALTEDEX_APP_NAME);
    }

    private SSPStat() {
    }

    /**
     * Created lazily once under the class lock; later calls return the same instance and caches.
     */
    public static SSPStat getInst() {
        if (sInst == null) {
            synchronized (SSPStat.class) {
                if (sInst == null) {
                    sInst = new SSPStat();
                }
            }
        }
        return sInst;
    }

    /**
     * Adds each tu, keeping duplicates; a null array is ignored.
     */
    public void addInVariableTu(Integer... tus) {
        if (tus != null) {
            for (int tu : tus) {
                mInvariableTuList.add(tu);
            }
        }
    }

    /**
     * In the longer overload the placement comes before tu, and pf is fixed at 0.
     */
    public String request(int sspid, int tu, int adn, String placementId) {
        return request(sspid, placementId, tu, adn, 0);
    }

    /**
     * Sends a type=1 record and returns its s. The s is the MD5 of the current time, auth token,
     * tu and sspid joined with no separators, so it changes on every call. The exception is an
     * invariable tu that already has an s cached for (sspid, tu, 0), whatever pf is. The same time
     * goes out as prt.
     */
    public String request(int sspid, String placement, int tu, int adn, int pf) {
        String placementId = placement;
        // A Naga placement that fails to parse is reported as the raw string.
        if (placementId != null && sspid == SSPID_ID_NAGA) {
            NagaAdReqEntity reqEntity = NagaAdReqEntity.fromJsonString(placement);
            if (reqEntity != null) {
                placementId = reqEntity.placementId;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(SSP_URL_PRE);
        builder.append(String.format("?type=1&sspid=%s&placement_id=%s", sspid, placementId));
        builder.append("&pf=");
        builder.append(pf);
        builder.append(PRODUCT_QUERY_STRING);
        builder.append(CH_V_QUERY_STRING);

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long currentTime = System.currentTimeMillis();
        String sValue = "";
        if (!mInvariableTuList.contains(tu)) {
            sValue = MD5Util.getMD5(String.format("%s%s%s%s", currentTime, token, tu, sspid));
        } else {
            sValue = getS(sspid, tu, 0);
            if (TextUtils.isEmpty(sValue)) {
                sValue = MD5Util.getMD5(String.format("%s%s%s%s", currentTime, token, tu, sspid));
            }
        }
        builder.append(String.format("&s=%s&tu=%s&token=%s&adn=%s&prt=%s", sValue, tu, token, adn, currentTime));

        String netName = NetworkUtil.getNetName();
        if (!TextUtils.isEmpty(netName)) {
            try {
                builder.append(String.format("&nt=%s", URLEncoder.encode(netName, UTF_8)));
            } catch (UnsupportedEncodingException e) {
            }
        }

        // Cached before sending, so filled and click later find this tu and sspid's placement.
        mPlacementMap.put(String.valueOf(tu) + String.valueOf(sspid), placementId);
        sendUrl(builder.toString() + "&ftu=0");
        // Stored under pf, so filled, ed and click called with the same pf read these values back.
        saveS(sspid, tu, pf, sValue);
        savePlacementId(sspid, tu, pf, placementId);
        return sValue;
    }

    public void filled(int sspid, int tu, int adn) {
        filled(sspid, tu, adn, 0);
    }

    /**
     * adn carries the fill count; the helper passes the number of ads returned, or 0 on error. The
     * filled URL has no placement_id, so makeUrl adds the one request cached.
     */
    public void filled(int sspid, int tu, int adn, int pf) {
        String sValue = getS(sspid, tu, pf);
        String url = generateFilledUrl(sspid, tu, adn, pf, sValue, 0, "");
        String key = String.valueOf(tu) + String.valueOf(sspid);
        url = makeUrl(url, tu, sspid);
        sendUrl(url);
    }

    /**
     * These overloads fix pf at 0. They leave ftu null so no da is sent, and pass lunum -1 so
     * lunum is omitted.
     */
    public void ed(AD ad, int appType, int tu, int sequence, int expId,
                   String title, String desc, String material, String model, String extra0, String extra1) {
        ed(ad, appType, tu, sequence, 0, null, expId, title, desc, material, -1, model, extra0, extra1);
    }

    public void ed(int appType, int tu, int sequence, int expId,
                   String title, String desc, String material, String model, String extra0, String extra1) {
        ed(null, appType, tu, sequence, 0, null, expId, title, desc, material, -1, model, extra0, extra1);
    }

    /**
     * After sending the type=3 record, this reports the raw ad's exposure to AdTracker with the
     * same cached s and placement.
     */
    public void ed(AD ad, int appType, int tu, int sequence, int pf, Boolean ftu, int expId,
                   String title, String desc, String material, int lunum, String model, String extra0, String extra1) {
        TLog.e("SSPStat", "ed: %d , %d, %d, %d", appType, tu, sequence, expId);
        String sValue = getS(appType, tu, pf);
        String url = generateEdUrl(appType, tu, sequence, pf, expId, sValue, title, desc, material, 0);
        if (ftu != null) {
            url = url + "&da=" + ftu;
        }
        if (lunum >= 0) {
            url = url + "&lunum=" + lunum;
        }
        //add key and data here
        Pair<String, String> keyData = SSPAdditionHelper.buildAdditionPair(model, extra0, extra1);
        // The pair's second value goes out as key and its first as data.
        url = url + "&key=" + URLEncoder.encode(keyData.second);
        url = url + "&data=" + URLEncoder.encode(keyData.first);
        sendUrl(url);
        Object raw = ADHelper.getRaw(ad);
        Context applicationContext = BaseUtil.getAppContext();
        AdTracker.Builder builder = new AdTracker.Builder(applicationContext);
        builder.placementId(getPlacementId(appType, tu, pf))
                .token(CommercialManager.CommercialWrapper.getAuthToken())
                .tu(tu).seq(sequence).s(sValue).platformId(appType).build()
                .onAdExposed(raw);
        TLog.e("SSPStat", "ed_url : " + url);
    }

    /**
     * This overload reads the s cached for pf 0; the next one uses the caller's s instead.
     */
    public void click(int appType, int tu, int sequence) {
        click(appType, tu, sequence, 0, null, -1, -1, getS(appType, tu, 0));
    }

    public void click(int appType, int tu, int sequence, String sValue) {
        click(appType, tu, sequence, 0, null, -1, -1, sValue);
    }

    /**
     * lurank and hasLpRe are omitted when negative, and da when ftu is null. Unlike ed, the click
     * URL has no placement_id, so makeUrl fills it from mPlacementMap.
     */
    public void click(int appType, int tu, int sequence, int pf, Boolean ftu, int lurank, int hasLpRe, String sValue) {
        TLog.e("SSPStat", "click: %d , %d, %d", appType, tu, sequence);
        String url = generateClickUrl(appType, tu, sequence, pf, sValue, 0);
        if (ftu != null) {
            url = url + "&da=" + ftu;
        }
        if (lurank >= 0) {
            url = url + "&lurank=" + lurank;
        }
        if (hasLpRe >= 0) {
            url = url + "&has_lp_re=" + hasLpRe;
        }
        url = makeUrl(url, tu, appType);
        sendUrl(url);
        Context applicationContext = BaseUtil.getAppContext();
        AdTracker.Builder builder = new AdTracker.Builder(applicationContext);
        builder.placementId(getPlacementId(appType, tu, pf))
                .token(CommercialManager.CommercialWrapper.getAuthToken())
                .tu(tu).seq(sequence).s(sValue).platformId(appType).build()
                .onAdClicked();
        TLog.e("SSPStat", "click_url : " + url);
    }

    public void ready(int tu, int pf, int rank, String st, String pst) {
        // The s comes from the cache for sspid 0 and pf 0, not from any platform's entry, and pf
        // is reported as adn.
        String sValue = getS(SSPID_NONE, tu, 0);
        StringBuilder builder = new StringBuilder();
        builder.append(SSP_URL_PRE);
        builder.append(String.format("?type=6&tu=%s&st=%s", tu, ""));
        builder.append(PRODUCT_QUERY_STRING);
        builder.append(CH_QUERY_STRING);
        builder.append("&rank=" + rank);
        builder.append("&v=" + AdAppUtils.getVersionCode());
        builder.append("&s=" + sValue);
        builder.append("&adn=" + pf);
        builder.append("&st=" + st);
        builder.append("&pst=" + pst);
        long currentTime = System.currentTimeMillis();
        builder.append("&prt=" + currentTime);
        builder.append(String.format("&token=%s", CommercialManager.CommercialWrapper.getAuthToken()));

        String netName = NetworkUtil.getNetName();
        if (!TextUtils.isEmpty(netName)) {
            try {
                builder.append(String.format("&nt=%s", URLEncoder.encode(netName, UTF_8)));
            } catch (UnsupportedEncodingException e) {
            }
        }

        sendUrl(builder.toString());
    }

    /** A place that may show an ad was reached (type 7), before any switch is checked. */
    public void trigger(int sspid, int tu) {
        // Carries no s, token or placement, so it needs no earlier request.
        sendUrl(SSP_URL_PRE + String.format("?type=7&sspid=%s&tu=%s", sspid, tu) + PRODUCT_QUERY_STRING + CH_V_QUERY_STRING
                + "&prt=" + System.currentTimeMillis());
    }

    /** The switches let the place show an ad (type 8). */
    public void inventory(int sspid, int tu) {
        sendUrl(SSP_URL_PRE + String.format("?type=8&sspid=%s&tu=%s", sspid, tu) + PRODUCT_QUERY_STRING + CH_V_QUERY_STRING
                + "&prt=" + System.currentTimeMillis());
    }

    /**
     * error_code is added only for a non-empty errCode, Base64 encoded; the caller here passes ftu
     * 0 and an empty errCode.
     */
    private String generateFilledUrl(int sspid, int tu, int adn, int pf, String s, int ftu, String errCode) {
        long currentTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(SSP_URL_PRE);
        builder.append(String.format("?type=2&sspid=%s", sspid));
        builder.append(PRODUCT_QUERY_STRING);
        builder.append(CH_V_QUERY_STRING);
        if (!TextUtils.isEmpty(errCode))
            builder.append(String.format("&error_code=%s", base64encode(errCode)));

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        builder.append(String.format("&s=%s&tu=%s&token=%s&prt=%s&adn=%s", s, tu, token, currentTime, adn));
        builder.append(String.format("&ftu=%s", ftu));
        builder.append("&pf=" + pf);
        return builder.toString();
    }

    /**
     * Built in two parts: the fixed type=3 prefix, then the per-event query. title, desc and
     * material go out Base64 encoded. placement_id is the cached value, or empty when none is
     * cached.
     */
    private String generateEdUrl(int sspid, int tu, int rank, int pf, int expid, String sValue,
                                 String title, String desc, String material, int ftu) {
        StringBuilder builder = new StringBuilder();
        String url = builder.append(SSP_URL_PRE)
                .append(String.format("?type=3&sspid=%s", sspid))
                .append(PRODUCT_QUERY_STRING)
                .append(CH_V_QUERY_STRING)
                .toString();
        long currentTime = System.currentTimeMillis();

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        builder = new StringBuilder();
        builder.append(String.format("&s=%s&tu=%s&token=%s&prt=%s&rank=%s&expid=%s", sValue, tu, token, currentTime, rank, expid));
        builder.append(String.format("&title=%s&desc=%s&material=%s", base64encode(title), base64encode(desc), base64encode(material)));
        builder.append(String.format("&ftu=%s", ftu));
        builder.append("&pf=" + pf);

        String placementId = getPlacementId(sspid, tu, pf);
        builder.append("&placement_id=").append(placementId == null ? "" : placementId);

        return url + builder.toString();
    }

    /**
     * rank carries the sequence number, and no placement_id is added here.
     */
    private String generateClickUrl(int sspid, int tu, int sequence, int pf, String sValue, int ftu) {
        StringBuilder builder = new StringBuilder();
        String sspPrama = String.format("?type=4&sspid=%s", sspid);
        String url = builder.append(SSP_URL_PRE)
                .append(sspPrama)
                .append(PRODUCT_QUERY_STRING)
                .append(CH_V_QUERY_STRING)
                .toString();
        long currentTime = System.currentTimeMillis();
        String token = CommercialManager.CommercialWrapper.getAuthToken();
        builder = new StringBuilder();
        String qstr = String.format("&s=%s&tu=%s&token=%s&prt=%s&rank=%s", sValue, tu, token, currentTime, sequence);
        builder.append(qstr);
        builder.append(String.format("&ftu=%s", ftu));
        builder.append("&pf=" + pf);

        url = url + builder.toString();
        return url;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null s throws inside the try and the old entry
     * for the triple stays.
     */
    private void saveS(int appType, int tu, int pf, String sValue) {
        try {
            String uniqKey = appType + "-" + tu + "-" + pf;
            mSCache.put(uniqKey, sValue);
        } catch (Exception e) {
        }
    }

    /**
     * URLs that already name a placement are left alone. Otherwise this adds mPlacementMap's
     * placement, or nothing if that tu and sspid have had no request.
     */
    private String makeUrl(String url, int tu, int sspid) {
        if (url.contains("placement_id")) {
            return url;
        }
        String placementKey = String.valueOf(tu) + String.valueOf(sspid);
        if (mPlacementMap.containsKey(placementKey)) {
            String placementId = mPlacementMap.get(placementKey);
            url = url + "&placement_id=" + placementId;
        }
        return url;

    }

    /**
     * Returns null when no request was made for this exact triple, including a request with a
     * different pf.
     */
    public String getS(int appType, int tu, int pf) {
        String uniqKey = appType + "-" + tu + "-" + pf;
        return mSCache.get(uniqKey);
    }

    /**
     * The same null rule as saveS applies: a null id throws, the catch swallows it, and the
     * previous id is kept.
     */
    private void savePlacementId(int appType, int tu, int pf, String placementId) {
        try {
            String uniqKey = appType + "-" + tu + "-" + pf;
            mPlacementIdCache.put(uniqKey, placementId);
        } catch (Exception e) {
        }
    }

    public String getPlacementId(int appType, int tu, int pf) {
        String uniqKey = appType + "-" + tu + "-" + pf;
        return mPlacementIdCache.get(uniqKey);
    }

    /**
     * Every stat URL is recorded through DataRecordUtil before the executor sends it.
     */
    private void sendUrl(String url) {
        DataRecordUtil.setSSpatRecord(url);
        SendUrlThreadExecutor.sendUrl(url, true);
    }

    /**
     * Null or empty input gives "". Bytes use the default charset, and the flags give the URL-safe
     * alphabet with no = padding or line breaks; for example, "ab" encodes to "YWI".
     */
    private static String base64encode(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return android.util.Base64.encodeToString(src.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

}
