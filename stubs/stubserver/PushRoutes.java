// Part of the stand-in server (see StubServer): the push server of the push SDK's stand-in. It
// holds one message when STATE has "push.title" (with "push.body" and "push.url": a web address
// opens in a web view, else it is a deep link such as the default app://pixel/main) and hands it
// to each device (token) once, as a recommend push event of the SDK.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

final class PushRoutes {
    private static final AtomicInteger BATCH = new AtomicInteger();

    private PushRoutes() {
    }

    static void register() {
        StubServer.route("/lamech/messages", request -> {
            JSONArray events = new JSONArray();
            Object title = StubServer.STATE.get("push.title");
            if (title != null && StubServer.STATE.putIfAbsent("push.sent." + request.token(), true) == null) {
                String url = String.valueOf(StubServer.STATE.getOrDefault("push.url", "app://pixel/main"));
                JSONObject schema = new JSONObject()
                        .put("notification", new JSONObject().put("title", title).put("body", StubServer.STATE.getOrDefault("push.body", "")))
                        .put("data", new JSONObject().put("action", new JSONObject()
                                .put("actionType", url.startsWith("http") ? 1 : 2).put("actionUrl", url)));
                events.put(new JSONObject().put("type", "RECOMMEND_ANDROID_PUSH_SCHEMA_V1")
                        .put("batchId", "batch_" + BATCH.incrementAndGet()).put("data", schema.toString()));
                String token = request.token();
                System.out.println("stand-in server: push to " + (token == null || token.isEmpty() ? "a new install"
                        : "the install of token " + token) + ": " + title);
            }
            return new JSONObject().put("events", events);
        });
    }
}
