// Part of the stand-in server (see StubServer): the ad control server, the ad servers of the
// platforms and of davinci, and the SSP stat and tracking receivers that record what they get. The
// ad gate is open unless STATE "ad.gate" is false; the ots ads' show times are the STATE entries
// "ots_time.<name>" (seconds). Each ad names the style that it was asked for; its image and icon
// are stubserver/ad.png.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class AdRoutes {
    /** The platforms that serve a tu when STATE holds no "ad.platforms.<tu>" list: davinci and gdt. */
    private static final String DEFAULT_PLATFORMS = "1,101";
    private static final AtomicInteger SERIAL = new AtomicInteger();

    private AdRoutes() {
    }

    static void register() {
        StubServer.route("/ad/cs", AdRoutes::controlData);
        StubServer.route("/ad/platform", request -> ads(request, request.param("platform"), 1));
        StubServer.route("/ad/davinci", request -> ads(request, "1", Integer.parseInt(request.param("adn"))));
        StubServer.route("/ad/image/", request -> Files.readAllBytes(Paths.get("stubs/stubserver/ad.png")));
        StubServer.route("/ad/icon/", request -> Files.readAllBytes(Paths.get("stubs/stubserver/ad.png")));
        StubServer.route("/ad/sspstat", request -> record("sspstat", request));
        StubServer.route("/ad/track", request -> record("track", request));
        StubServer.route("/yellowpage_v3/matrix_fate/module_show_status/get", request -> new JSONObject().put("result_code", 2000)
                .put("result", new JSONObject().put("show", !"false".equals(String.valueOf(StubServer.STATE.get("ad.gate"))))));
        StubServer.route("/yellowpage_v3/matrix_general/get_ots_time_config", request -> {
            JSONObject times = new JSONObject();
            for (java.util.Map.Entry<String, Object> entry : StubServer.STATE.entrySet()) {
                if (entry.getKey().startsWith("ots_time.")) {
                    times.put(entry.getKey().substring("ots_time.".length()), Integer.parseInt(String.valueOf(entry.getValue())));
                }
            }
            return new JSONObject().put("result_code", 2000).put("result", times);
        });
    }

    /**
     * Each platform of the tu with one placement named after platform and tu, of style STATE
     * "ad.style.<tu>" (native); naga's line item is listed in the priority, which picks its ads.
     */
    private static Object controlData(StubServer.Request request) throws Exception {
        String tu = request.param("tu");
        JSONArray dataId = new JSONArray();
        JSONArray priority = new JSONArray();
        String platforms = String.valueOf(StubServer.STATE.getOrDefault("ad.platforms." + tu, DEFAULT_PLATFORMS));
        for (String platform : platforms.split(",")) {
            if (!platform.isEmpty()) {
                dataId.put(new JSONObject().put("adPlatformId", Integer.parseInt(platform))
                        .put("placementId", platform + "_" + tu)
                        .put("style", StubServer.STATE.getOrDefault("ad.style." + tu, "native"))
                        .put("liids", new JSONArray().put("li_" + tu)));
                if (platform.equals("118")) {
                    priority.put(new JSONObject().put("adPlatformId", 118).put("liid", "li_" + tu));
                }
            }
        }
        return new JSONObject().put("tu", Integer.parseInt(tu)).put("ad_number", 0).put("dataId", dataId)
                .put("adPlatformPriority", priority);
    }

    /** count ads of the requested placement, style and type; a naga placement is its request JSON. */
    private static Object ads(StubServer.Request request, String platform, int count) throws Exception {
        String placement = request.params.getOrDefault("placement", request.param("placement_id"));
        String liid = null;
        if (placement != null && placement.startsWith("{")) {
            JSONObject naga = new JSONObject(placement);
            liid = naga.optJSONArray("liids") == null ? null : naga.getJSONArray("liids").optString(0, null);
            placement = naga.getString("placementId");
        }
        String base = System.getProperty(StubServer.PROPERTY);
        JSONArray ads = new JSONArray();
        for (int i = 0; i < count; i++) {
            int n = SERIAL.incrementAndGet();
            String title = "Ad " + n + " of " + placement;
            ads.put(new JSONObject().put("title", title)
                    .put("desc", request.params.getOrDefault("style", "native") + " ad of platform " + platform)
                    .put("brand", "Brand " + platform)
                    .put("image_url", base + "/ad/image/" + placement + "_" + n + ".png")
                    .put("icon_url", base + "/ad/icon/" + placement + ".png")
                    .put("landing_url", base + "/page?title=" + title.replace(' ', '+'))
                    .put("type", Integer.parseInt(request.params.getOrDefault("type", "0")))
                    .put("style", request.params.getOrDefault("style", "native"))
                    .put("source", "davinci")
                    .put("liid", liid));
        }
        return new JSONObject().put("ads", ads);
    }

    @SuppressWarnings("unchecked")
    private static Object record(String name, StubServer.Request request) throws Exception {
        ((List<Object>) StubServer.STATE.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()))
                .add(new java.util.HashMap<>(request.params));
        return new JSONObject().put("result_code", 2000);
    }
}
