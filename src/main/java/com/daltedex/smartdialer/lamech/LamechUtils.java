/*
 * Push helpers. One records a status through the SDK and adds a trace for clicks. The other turns
 * the raw JSON text from a vendor push intent into analyze info plus a schema payload.
 */
package com.daltedex.smartdialer.lamech;

import android.support.v4.util.Pair;

import com.cloud.autotrack.tracer.AutoTracer;
import com.cloud.autotrack.tracer.PushClickTracer;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.client.LamechClientHelper;
import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class LamechUtils {
    /**
     * Clicks also go to PushClickTracer with the batch id when AutoTracer is enabled. Other
     * statuses only reach LamechPush.recordClick.
     */
    public static void record(ActStatus actStatus, ActStatus.Info info, PushAnalyzeInfo pushAnalyzeInfo) {
        LamechPush.recordClick(actStatus, info, pushAnalyzeInfo);
        if (AutoTracer.isEnabled() && actStatus == ActStatus.CLICK) {
            PushClickTracer.trace(pushAnalyzeInfo.getBatchId());
        }
    }

    public static Pair<PushAnalyzeInfo, Object> parseLamechRawDataFromOfficalPushIntent(String input) {
        try {
            // The marker sequence is removed from anywhere in the text before it is parsed as a
            // JSON array.
            input = input.replace("$#$#", "");
            JsonArray jsonArray = new JsonParser().parse(input).getAsJsonArray();
            List<LamechEvent> datas = new ArrayList<>();
            final Gson GSON = new Gson();
            for (JsonElement element : jsonArray) {
                datas.add(GSON.fromJson(element, LamechEvent.class));
            }

            // Only the first event is used, though every element is deserialized. An empty array
            // makes get(0) throw; that, a parse failure or null input all return null, so callers
            // must check for null.
            LamechEvent event = datas.get(0);
            Object data = LamechClientHelper.eventToSchema(event, false);
            PushAnalyzeInfo info = new PushAnalyzeInfo(event);
            return new Pair<>(info, data);
        } catch (Exception e) {
            return null;
        }
    }
}
