// Part of the stand-in server (see StubServer): the naga ad SDK's servers. Ads are made from the
// request (its format and placement); STATE "naga.<pid>" names a placement's variant: "none" (no
// ad), "error" (an error code), "download" or "deeplink" (the ad's action). Tracking, stats and
// reward calls are kept in STATE "naga.events" as "path?query" lines, oldest first.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NagaRoutes {
    private NagaRoutes() {
    }

    /** The tracking, stat and reward calls received so far. */
    @SuppressWarnings("unchecked")
    public static List<String> events() {
        return (List<String>) StubServer.STATE.computeIfAbsent("naga.events", k -> new CopyOnWriteArrayList<String>());
    }

    static void register() {
        StubServer.route("/adx/ads", NagaRoutes::ads);
        StubServer.route("/adx/config", request -> new JSONObject().put("code", 200)
                .put("payload", StubServer.STATE.getOrDefault("naga.config", new JSONObject())));
        StubServer.route("/plg/config", request -> new JSONObject().put("code", 200)
                .put("payload", new JSONObject().put("items", new JSONArray())));
        StubServer.Route record = request -> {
            events().add(request.path + "?" + new JSONObject(request.params));
            return new JSONObject().put("code", request.path.equals("/adx/reward") ? 0 : 200);
        };
        StubServer.route("/adx/reward", record);
        StubServer.route("/adx/sspstat", record);
        StubServer.route("/naga/track", record);
        StubServer.route("/naga/img/", request -> Files.readAllBytes(Paths.get("stubs/stubserver/ad.png")));
        // a video or an app package: bytes of the size the ad names, which the player and the
        // installer stand-ins take as they come
        StubServer.route("/naga/file/", request -> new byte[64 * 1024]);
    }

    private static Object ads(StubServer.Request request) throws Exception {
        String pid = String.valueOf(request.param("pid"));
        String variant = String.valueOf(StubServer.STATE.getOrDefault("naga." + pid, ""));
        if (variant.equals("error")) {
            return new JSONObject().put("code", 500).put("msg", "server error");
        }
        JSONArray ads = new JSONArray();
        if (!variant.equals("none")) {
            int format = Integer.parseInt(String.valueOf(request.params.getOrDefault("format", "4")));
            ads.put(ad(pid, format, variant));
        }
        return new JSONObject().put("code", 200).put("msg", "").put("ads", ads);
    }

    private static JSONObject ad(String pid, int format, String variant) throws Exception {
        String base = System.getProperty(StubServer.PROPERTY);
        String id = pid + "_" + events().size() + "_" + System.nanoTime() % 100000;
        JSONObject info = new JSONObject()
                .put("id", Math.abs(id.hashCode())).put("type", format)
                .put("title", "Ad " + pid).put("description", "An ad for placement " + pid)
                .put("source", "naga").put("iconUrl", base + "/naga/img/icon_" + id + ".png")
                .put("imageUrl", base + "/naga/img/image_" + id + ".png")
                .put("linkType", 3).put("actionType", 3).put("buttonText", "Open")
                .put("url", base + "/page?title=Landing%20" + pid)
                .put("item", "coin").put("amount", 10).put("skipSeconds", 5)
                .put("closeOption", new JSONObject().put("delaySeconds", 3));
        for (String event : new String[]{"impUrls", "clickTrackers", "closeTrackers", "exposureTrackers",
                "downloadStartUrls", "downloadSucceedUrls", "installStartUrls", "installSucceedUrls"}) {
            info.put(event, new JSONArray(Collections.singletonList(base + "/naga/track?event=" + event + "&ad=" + id)));
        }
        if (format == 2 || format == 16) {
            String video = base + "/naga/file/video_" + id + ".mp4";
            info.put("linkType", 4).put("mediaUrl", video)
                    .put("video", new JSONObject().put("url", video).put("duration", 15).put("extra", base + "/naga/img/cover_" + id + ".png"));
            JSONObject media = new JSONObject().put("mediaUrl", video);
            for (String event : new String[]{"startUrls", "firstQuartileUrls", "midpointUrls", "thirdQuartileUrls",
                    "completeUrls", "pausedUrls", "resumedUrls"}) {
                media.put(event, new JSONArray(Collections.singletonList(base + "/naga/track?event=" + event + "&ad=" + id)));
            }
            info.put("mediaInfo", media);
        }
        if (variant.equals("download")) {
            info.put("actionType", 1).put("buttonText", "Install")
                    .put("downloadUrl", base + "/naga/file/app_" + id + ".apk").put("appName", "Ad app " + pid);
        } else if (variant.equals("deeplink")) {
            info.put("deepLink", new JSONObject().put("type", "intent://open#Intent;scheme=nagaad;package=com.example.adapp;end")
                    .put("url", "com.example.adapp").put("trackUrls", new JSONArray(Collections.singletonList(base + "/naga/track?event=deeplink&ad=" + id))));
        }
        return new JSONObject().put("adId", id).put("type", format).put("expireTime", System.currentTimeMillis() / 1000 + 3600)
                .put("ecpm", 1.5).put("rewardInfo", info)
                .put("config", new JSONObject().put("autoPlay", 1).put("closeButton", 1));
    }
}
