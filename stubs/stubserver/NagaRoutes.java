// Part of the stand-in server (see StubServer): the naga ad SDK's servers. Ads are made from the
// request (its format and placement); STATE "naga.<pid>" names a placement's variant: "none" (no
// ad), "error" (an error code), "download", "dial" (a call to the ad's phone number) or "deeplink"
// (the ad's action), "video" (a native ad with a video). Tracking, stats and reward calls are kept
// in STATE "naga.events" as "path?query" lines, oldest first; an ad request's parameters in STATE
// "naga.request.<pid>". The config names this server's RSA key ("cipher"), so the plug-in config
// request's sealed secret is opened here and the reply sealed with its AES key.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NagaRoutes {
    private static KeyPair cipherKeys;

    private NagaRoutes() {
    }

    /** The tracking, stat and reward calls received so far. */
    @SuppressWarnings("unchecked")
    public static List<String> events() {
        return (List<String>) StubServer.STATE.computeIfAbsent("naga.events", k -> new CopyOnWriteArrayList<String>());
    }

    static void register() {
        StubServer.route("/adx/ads", NagaRoutes::ads);
        StubServer.route("/adx/config", request -> {
            JSONObject payload = new JSONObject(String.valueOf(StubServer.STATE.getOrDefault("naga.config", "{}")));
            if (!payload.has("cipher")) {
                payload.put("cipher", "1, " + Base64.getEncoder().encodeToString(cipherKeys().getPublic().getEncoded()));
            }
            return new JSONObject().put("code", 200).put("payload", payload);
        });
        StubServer.route("/plg/config", NagaRoutes::pluginConfig);
        StubServer.Route record = request -> {
            // STATE "naga.down": the servers can't be reached; each call is kept as "refused ..."
            if (StubServer.STATE.containsKey("naga.down")) {
                events().add("refused " + request.path + "?" + new JSONObject(request.params));
                throw new java.net.ConnectException("down");
            }
            events().add(request.path + "?" + new JSONObject(request.params));
            // STATE "naga.reward" = "refuse": the reward server grants no reward
            boolean reward = request.path.equals("/adx/reward");
            return new JSONObject().put("code", !reward ? 200 : "refuse".equals(StubServer.STATE.get("naga.reward")) ? 1 : 0);
        };
        StubServer.route("/adx/reward", record);
        StubServer.route("/adx/sspstat", record);
        StubServer.route("/naga/track", record);
        StubServer.route("/naga/img/", request -> Files.readAllBytes(Paths.get("stubs/stubserver/ad.png")));
        // a video: bytes that the player stand-in takes as they come; an app package: a minimal
        // APK (package com.example.adapp, made by aapt) that the package manager can read
        // STATE "naga.hold" keeps a file's answer waiting; then "naga.down" fails it too; the tool
        // store's tutorial videos (on the video host) are served the same way
        StubServer.Route file = request -> {
            while (StubServer.STATE.containsKey("naga.hold")) {
                Thread.sleep(10);
            }
            if (StubServer.STATE.containsKey("naga.down")) {
                events().add("refused " + request.path);
                throw new java.net.ConnectException("down");
            }
            return request.path.endsWith(".apk")
                    ? Files.readAllBytes(Paths.get("stubs/stubserver/adapp.apk")) : new byte[64 * 1024];
        };
        StubServer.route("/naga/file/", file);
        StubServer.route("/matrix/PixelEarn/tutorial/", file);
    }

    private static Object ads(StubServer.Request request) throws Exception {
        String pid = String.valueOf(request.param("pid"));
        String variant = String.valueOf(StubServer.STATE.getOrDefault("naga." + pid, ""));
        StubServer.STATE.put("naga.request." + pid, new JSONObject(request.params));
        if (variant.equals("error")) {
            return new JSONObject().put("code", 500).put("msg", "server error");
        }
        JSONArray ads = new JSONArray();
        if (!variant.equals("none")) {
            int format = Integer.parseInt(String.valueOf(request.params.getOrDefault("format", "4")));
            ads.put(ad(pid, format, variant));
        }
        if (variant.equals("partial")) {
            ads.put(new JSONObject().put("adId", "broken"));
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
                .put("icon", base + "/naga/img/icon_" + id + ".png").put("image", base + "/naga/img/image_" + id + ".png")
                .put("linkType", 3).put("actionType", 3).put("buttonText", "Open").put("ctaText", "Open")
                .put("url", base + "/page?title=Landing%20" + pid)
                .put("item", "coin").put("amount", 10).put("skipSeconds", 5)
                .put("closeOption", new JSONObject().put("delaySeconds", 3));
        for (String event : new String[]{"impUrls", "clickTrackers", "closeTrackers", "exposureTrackers",
                "downloadStartUrls", "downloadSucceedUrls", "installStartUrls", "installSucceedUrls"}) {
            info.put(event, new JSONArray(Collections.singletonList(base + "/naga/track?event=" + event + "&ad=" + id)));
        }
        if (format == 2 || format == 16 || variant.equals("video")) {
            String video = base + "/naga/file/video_" + id + ".mp4";
            info.put("type", 4).put("linkType", 4).put("mediaUrl", video)
                    .put("video", new JSONObject().put("url", video).put("duration", 15).put("extra", base + "/naga/img/cover_" + id + ".png"));
            JSONObject media = new JSONObject().put("mediaUrl", video);
            for (String event : new String[]{"startUrls", "firstQuartileUrls", "midpointUrls", "thirdQuartileUrls",
                    "completeUrls", "pausedUrls", "resumedUrls"}) {
                media.put(event, new JSONArray(Collections.singletonList(base + "/naga/track?event=" + event + "&ad=" + id)));
            }
            info.put("mediaInfo", media);
        }
        if (variant.equals("download")) {
            String apk = base + "/naga/file/app_" + id + ".apk";
            info.put("actionType", 1).put("buttonText", "Install").put("ctaText", "Install")
                    .put("url", apk).put("downloadUrl", apk).put("appName", "Ad app " + pid);
        } else if (variant.equals("dial")) {
            info.put("actionType", 2).put("buttonText", "Call").put("ctaText", "Call").put("url", "4001234567");
        } else if (variant.equals("deeplink")) {
            info.put("deepLink", new JSONObject().put("type", "intent://open#Intent;scheme=nagaad;package=com.example.adapp;end")
                    .put("url", "com.example.adapp").put("trackUrls", new JSONArray(Collections.singletonList(base + "/naga/track?event=deeplink&ad=" + id))));
        }
        return new JSONObject().put("adId", id).put("type", format).put("expireTime", System.currentTimeMillis() / 1000 + 3600)
                .put("ecpm", 1.5).put("rewardInfo", info)
                .put("config", new JSONObject().put("autoPlay", 1).put("closeButton", 1))
                // a download goes through the SDK's own downloader, which fetches from this server
                .put("material", new JSONObject().put("downloader_agent", variant.equals("download") ? 1 : 0));
    }

    /** The plug-in list; with cipher 1 the secret is opened with this server's key, as the SDK sealed it. */
    private static Object pluginConfig(StubServer.Request request) throws Exception {
        JSONObject payload = new JSONObject().put("items",
                new JSONArray(String.valueOf(StubServer.STATE.getOrDefault("naga.plugins", "[]"))));
        if (!"1".equals(request.param("cipher")) || request.param("ciphertext") == null) {
            return new JSONObject().put("code", 200).put("payload", payload);
        }
        byte[] sealed = Base64.getDecoder().decode(request.param("ciphertext"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, cipherKeys().getPrivate());
        byte[] aes = rsa.doFinal(sealed, 0, 128);
        Cipher open = Cipher.getInstance("AES/CBC/PKCS5Padding");
        open.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, 0, 16, "AES"), new IvParameterSpec(aes, 16, 16));
        JSONObject secret = new JSONObject(new String(open.doFinal(sealed, 128, sealed.length - 128), "UTF-8"));
        StubServer.STATE.put("naga.plugins.secret", secret);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher seal = Cipher.getInstance("AES/CBC/PKCS5Padding");
        seal.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(secret.getString("secretkey")), "AES"),
                new IvParameterSpec(iv));
        byte[] body = seal.doFinal(payload.toString().getBytes("UTF-8"));
        byte[] reply = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, reply, 16, body.length);
        return new JSONObject().put("code", 200)
                .put("payload", new JSONObject().put("ciphertext", Base64.getEncoder().encodeToString(reply)));
    }

    private static synchronized KeyPair cipherKeys() throws Exception {
        if (cipherKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            cipherKeys = generator.generateKeyPair();
        }
        return cipherKeys;
    }
}
