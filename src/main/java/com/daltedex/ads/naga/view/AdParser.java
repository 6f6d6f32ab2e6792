/*
 * Turns the JSON of one ad into an AdInfo whose creative is an AdConfig. The constructor's ext
 * carries the dnt list; parse reads the top-level fields and passes rewardInfo to parseCreative.
 * Both fill lists through trackers, which honours the dnt list, or strings, which does not.
 */
package com.daltedex.ads.naga.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one ad of the response into an AdInfo. Tracker lists named in the response's "dnt" list
 * are left empty.
 */
public class AdParser {
    public final AdConfig2 ext;

    public AdParser(AdConfig2 ext) {
        this.ext = ext;
    }

    /**
     * Throws JSONException when json is not an object or has no rewardInfo object; every other key
     * is optional.
     */
    public AdInfo parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        AdInfo info = new AdInfo();
        // optString without a fallback gives an empty string, not null, for a missing adId or adm;
        // expireTime and ecpm become 0.
        info.adId = obj.optString("adId");
        info.adm = obj.optString("adm");
        info.type = obj.optInt("type");
        info.expireTime = obj.optLong("expireTime");
        info.ecpm = obj.optDouble("ecpm", 0);
        // The codes go through strings, not trackers, so the dnt list never empties them; with no
        // trackInfo the field is left as AdInfo has it.
        JSONObject filter = obj.optJSONObject("trackInfo");
        if (filter != null) {
            info.trackInfo = new ReportFilter();
            info.trackInfo.codes = strings(filter, "codes");
        }
        info.rewardInfo = parseCreative(obj.getJSONObject("rewardInfo"));
        JSONObject material = obj.optJSONObject("material");
        // A material object is wrapped in a JsonConfig over the current global config; without
        // one, the global config from ConfigManager is used as it is.
        info.material = material != null ? new JsonConfig(material, ConfigManager.getInstance().getConfig())
                : ConfigManager.getInstance().getConfig();
        JSONObject config = obj.optJSONObject("config");
        // config is always created, so readers need no null check; missing keys leave templateId,
        // autoPlay and closeButton at 0 and appName null.
        info.config = new AdSettings();
        if (config != null) {
            info.config.templateId = config.optInt("templateId");
            info.config.autoPlay = config.optInt("autoPlay");
            info.config.appName = config.optString("appName", null);
            info.config.closeButton = config.optInt("closeButton");
        }
        return info;
    }

    /**
     * Keys are read in the order the fallbacks depend on: each field must be set before any field
     * that defaults to it, such as icon before iconUrl, url before actionUrl, and actionUrl before
     * ctaData. With only "url":"u" given, clickUrl, actionUrl, downloadUrl and ctaData all become
     * "u".
     */
    public final AdConfig parseCreative(JSONObject o) {
        AdConfig c = new AdConfig();
        c.id = o.optInt("id");
        c.ids = o.optString("ids", null);
        c.type = o.optInt("type");
        c.templateType = o.optInt("templateType");
        // templateEnabled is true unless the key says otherwise.
        c.templateEnabled = o.optBoolean("templateEnabled", true);
        c.title = o.optString("title", null);
        c.description = o.optString("description", null);
        c.source = o.optString("source", null);
        c.icon = o.optString("icon", null);
        c.iconUrl = o.optString("iconUrl", c.icon);
        c.image = o.optString("image", null);
        c.imageUrl = o.optString("imageUrl", c.image);
        c.images = strings(o, "images");
        c.mediaUrl = o.optString("mediaUrl", null);
        c.html = o.optString("html", null);
        c.notice = o.optString("notice", null);
        c.promptTitle = o.optString("promptTitle", c.title);
        c.promptMessage = o.optString("promptMessage", c.notice);
        c.rating = (float) o.optDouble("rating", 0);
        c.ctaText = o.optString("ctaText", null);
        c.buttonText = o.optString("buttonText", c.ctaText);
        c.ctaStyle = o.optInt("ctaStyle");
        c.actionType = o.optInt("actionType");
        // With actionType 2 and neither key present, ctaType and interactionType both become 2.
        c.ctaType = o.optInt("ctaType", c.actionType);
        c.interactionType = o.optInt("interactionType", c.actionType);
        c.linkType = o.optInt("linkType");
        c.url = o.optString("url", null);
        c.clickUrl = o.optString("clickUrl", c.url);
        c.actionUrl = o.optString("actionUrl", c.url);
        c.downloadUrl = o.optString("downloadUrl", c.url);
        c.ctaData = o.optString("ctaData", c.actionUrl);
        JSONObject deepLink = o.optJSONObject("deepLink");
        if (deepLink != null) {
            c.deepLink = new TrackingInfo();
            c.deepLink.type = deepLink.optString("type", null);
            c.deepLink.url = deepLink.optString("url", null);
            // trackUrls are read with strings, so the dnt list never empties them.
            c.deepLink.trackUrls = strings(deepLink, "trackUrls");
        }
        JSONObject video = o.optJSONObject("video");
        if (video != null) {
            c.video = new VideoData();
            c.video.url = video.optString("url", null);
            c.video.duration = video.optInt("duration");
            c.video.extra = video.optString("extra", null);
            c.video.sourceType = video.optInt("sourceType");
        }
        JSONObject media = o.optJSONObject("mediaInfo");
        if (media != null) {
            c.mediaInfo = new MediaInfo();
            c.mediaInfo.mediaUrl = media.optString("mediaUrl", null);
            // The media event lists pass through trackers, so a dnt entry such as "startUrls"
            // empties the matching list here too.
            c.mediaInfo.startUrls = trackers(media, "startUrls");
            c.mediaInfo.firstQuartileUrls = trackers(media, "firstQuartileUrls");
            c.mediaInfo.midpointUrls = trackers(media, "midpointUrls");
            c.mediaInfo.thirdQuartileUrls = trackers(media, "thirdQuartileUrls");
            c.mediaInfo.completeUrls = trackers(media, "completeUrls");
            c.mediaInfo.pausedUrls = trackers(media, "pausedUrls");
            c.mediaInfo.resumedUrls = trackers(media, "resumedUrls");
        }
        c.skipSeconds = o.optInt("skipSeconds");
        JSONObject close = o.optJSONObject("closeOption");
        if (close != null) {
            c.closeOption = new AdConfig.CloseOption();
            c.closeOption.delaySeconds = close.optInt("delaySeconds");
        }
        c.item = o.optString("item", null);
        c.amount = o.optInt("amount");
        c.extra = o.optString("extra", null);
        c.reportTimes = o.optInt("reportTimes");
        c.impUrls = trackers(o, "impUrls");
        c.dopUrls = trackers(o, "dopUrls");
        c.clickTrackers = trackers(o, "clickTrackers");
        c.closeTrackers = trackers(o, "closeTrackers");
        c.exposureTrackers = trackers(o, "exposureTrackers");
        c.downloadStartUrls = trackers(o, "downloadStartUrls");
        c.downloadSucceedUrls = trackers(o, "downloadSucceedUrls");
        c.installStartUrls = trackers(o, "installStartUrls");
        c.installSucceedUrls = trackers(o, "installSucceedUrls");
        return c;
    }

    /**
     * Matching is by exact key name, so one dnt entry blocks every list with that key at any
     * level; the blocked result is a new empty list, never null.
     */
    public final List<String> trackers(JSONObject o, String key) {
        if (ext != null && ext.dntList != null && ext.dntList.contains(key)) {
            return new ArrayList<>();
        }
        return strings(o, key);
    }

    /**
     * Returns a fresh list, empty when the key is missing or not an array; entries are read with
     * optString, so a number such as 5 becomes "5".
     */
    public static List<String> strings(JSONObject o, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
