// Stand-in for the maker's push SDK (com.daltedex.lamech), a push service: no push connection is
// opened; a vendor click's data is parsed and handed to the click listener, and show and click
// records go to the app's usage recorder through the platform.
package com.daltedex.lamech.push;

import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.lamech.common.platform.IPreference;
import com.daltedex.lamech.push.client.LamechClientHelper;
import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.Gson;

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
    }

    /** The vendor's click data: one event or an array of events, as JSON. */
    public static void processThirdPartyClickData(String data) {
        LamechEvent event;
        try {
            String json = data.trim();
            event = json.startsWith("[")
                    ? new Gson().fromJson(json, LamechEvent[].class)[0]
                    : new Gson().fromJson(json, LamechEvent.class);
        } catch (Exception e) {
            return;
        }
        if (event != null && sClickListener != null) {
            sClickListener.onClickNotification(new PushAnalyzeInfo(event), LamechClientHelper.eventToSchema(event, false));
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
