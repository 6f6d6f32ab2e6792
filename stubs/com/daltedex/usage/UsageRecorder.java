// Stand-in for the maker's usage-statistics SDK (com.daltedex.usage), not served here: records
// are kept in memory by type and path until send() posts them to the stand-in server's /usage.
package com.daltedex.usage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsageRecorder {
    private static AbsUsageAssist sAssist;
    private static final List<JSONObject> sPending = new ArrayList<>();

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static synchronized void record(String type, String path, Map<String, Object> values) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type).put("path", path).put("value", new JSONObject(values));
        } catch (Exception e) {
            return;
        }
        sPending.add(record);
    }

    public static void send(final boolean realTime) {
        final JSONArray batch;
        synchronized (UsageRecorder.class) {
            if (sAssist == null || sAssist.getServerAddress().isEmpty() || sPending.isEmpty()) {
                return;
            }
            batch = new JSONArray(sPending);
            sPending.clear();
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(sAssist.getServerAddress() + "/usage").openConnection();
                connection.setConnectTimeout(sAssist.getUrlConnectTimeout());
                connection.setReadTimeout(sAssist.getUrlReadTimeout());
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(batch.toString().getBytes("UTF-8"));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
                // the records of a failed upload are dropped, as a real-time send is best effort
            }
        }, "usage-send").start();
    }
}
