/*
 * Collects web navigation events into one JSON report and posts it as stat event 105. Each entry
 * holds a URL, a timestamp and the web callback it came from. The report combines the request's
 * report params with a tracking type and the entry list. A single shared instance is kept in
 * InstanceHolder.
 */
package com.daltedex.ads.naga.view;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingUploader {

    public static class TrackingEntry {

        public TrackingEntry(String url, Long timestamp, WebEventType type) {
            this.url = url;
            this.timestamp = timestamp;
            this.method = type;
        }

        public final String url;
        public final Long timestamp;
        public final WebEventType method;
    }


    public enum WebEventType {
        ON_PAGE_STARTED,
        ON_PAGE_FINISHED,
        SHOULD_OVERRIDE,
        SHOULD_INTERCEPT,
    }

    /**
     * The JVM initializes this nested class only when INSTANCE is first read, and class
     * initialization is thread-safe, so creation is both lazy and single.
     */
    static final class InstanceHolder {
        public static final TrackingUploader INSTANCE = new TrackingUploader();
    }

    public void reportTracking(List<TrackingEntry> entryList, int trackingType, AdRequestInfo adRequestInfo) {
        // A null or empty list sends nothing.
        if (entryList != null && entryList.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < entryList.size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("url", entryList.get(i).url);
                    json.put("ts", entryList.get(i).timestamp);
                    // Written in lower case, e.g. ON_PAGE_FINISHED becomes "on_page_finished".
                    // Locale.US avoids locale-specific casing. An entry that fails to serialize is
                    // skipped.
                    json.put("method", entryList.get(i).method.name().toLowerCase(Locale.US));
                    array.put(json);
                } catch (JSONException e) {

                }
            }
            HashMap<String, String> map = NagaUtils.getReportParams(adRequestInfo);
            // The body is posted as a JSON string, unlike AdEventReporter, which flattens maps
            // with mapToString.
            JSONObject jsonObject = StringUtils.mapToJson(map);
            try {
                jsonObject.put("tracking_type", trackingType);
                jsonObject.put("tracking_list", array);
            } catch (JSONException e) {

            }
            String params = jsonObject.toString();
            NagaUtils.postTrackingUrl(NagaUtils.getSspStatUrl(105), params);
        }
    }
}
