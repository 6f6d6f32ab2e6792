// Stand-in for the maker's push SDK (com.daltedex.lamech), a push service: no push connection is
// opened; when the app registers (start), the messages that the push server (the stand-in server
// of the "stub.server" property) holds for the device are fetched and each one of a registered
// type is handed to the receiver. A vendor click's data is recorded only: the app handles that
// click itself. Show and click records go to the app's usage recorder through the platform.
package com.daltedex.lamech.push;

import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.lamech.common.platform.IPreference;
import com.daltedex.lamech.push.client.LamechClientHelper;
import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LamechPush {
    public interface Receiver {
        void onNewEvent(PushAnalyzeInfo info, Object schema);
    }

    public interface NotificationClickListener {
        ActStatus.Info onClickNotification(PushAnalyzeInfo info, Object schema);
    }

    private static DataType[] sTypes = new DataType[0];
    private static Receiver sReceiver;
    /** For clicks on notifications that the SDK shows itself; the stand-in shows none. */
    private static NotificationClickListener sClickListener;

    public static void registerTypesAndListener(DataType[] types, Receiver receiver) {
        sTypes = types;
        sReceiver = receiver;
    }

    public static void setNotificationClickListener(NotificationClickListener listener) {
        sClickListener = listener;
    }

    public static void setThirdpartyPushInfo(Channel channel, String appId, String appKey) {
        IPreference preference = Lamech.getInstance().getPreference();
        if (preference != null) {
            preference.putString("lamech_channel_" + channel.name(), appId + ":" + appKey);
        }
    }

    public static void start() {
        record("lamech_start", new HashMap<String, Object>());
        final IPlatform platform = Lamech.getInstance().getPlatform();
        final Receiver receiver = sReceiver;
        if (platform == null || receiver == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LamechEvent event : fetch(platform.getToken())) {
                    if (event != null && registered(event.type)) {
                        receiver.onNewEvent(new PushAnalyzeInfo(event), LamechClientHelper.eventToSchema(event, true));
                    }
                }
            }
        }, "lamech-push").start();
    }

    private static boolean registered(String type) {
        for (DataType registered : sTypes) {
            if (registered.name().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** The device's messages on the push server; none when it can't be reached. */
    private static LamechEvent[] fetch(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("stub.server")
                    + "/lamech/messages?_token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
            try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(new JsonParser().parse(in).getAsJsonObject().get("events"), LamechEvent[].class);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new LamechEvent[0];
        }
    }

    /** The vendor's click data: one event or an array of events, as JSON; its click is recorded. */
    public static void processThirdPartyClickData(String data) {
        LamechEvent event;
        try {
            String json = data.replace("$#$#", "").trim();
            event = json.startsWith("[")
                    ? new Gson().fromJson(json, LamechEvent[].class)[0]
                    : new Gson().fromJson(json, LamechEvent.class);
        } catch (Exception e) {
            return;
        }
        if (event != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("batch_id", String.valueOf(event.batchId));
            record("lamech_third_party_click", values);
        }
    }

    public static void recordShow(EdStatus status, EdStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        Map<String, Object> values = new HashMap<>();
        values.put("status", status.name());
        values.put("info", info == null ? "" : info.name());
        values.put("batch_id", analyzeInfo == null ? "" : analyzeInfo.getBatchId());
        record("lamech_show", values);
    }

    public static void recordClick(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        Map<String, Object> values = new HashMap<>();
        values.put("status", status.name());
        values.put("info", info == null ? "" : info.name());
        values.put("batch_id", analyzeInfo == null ? "" : analyzeInfo.getBatchId());
        record("lamech_click", values);
    }

    private static void record(String action, Map<String, Object> values) {
        IPlatform platform = Lamech.getInstance().getPlatform();
        if (platform != null) {
            platform.recordUsage("path_lamech", action, values);
        }
    }
}
