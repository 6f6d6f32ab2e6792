/*
 * Holds four lists of tracker URLs for the download and install stages and passes them between
 * components as a Parcelable. An instance can be built from an ad's config or from JSON, or by
 * merging two instances. Every list starts empty and non-null and the builders only append to it,
 * but fromJson replaces each list with whatever AdParser.strings returns.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker URLs of an app download: download start and success, install start and success.
 */
public class TrackingUrls implements Parcelable {
    public static final Parcelable.Creator CREATOR = new VideoInfoCreator();

    public List<String> downloadStartUrls = new ArrayList<>();
    public List<String> downloadSucceedUrls = new ArrayList<>();
    public List<String> installStartUrls = new ArrayList<>();
    public List<String> installSucceedUrls = new ArrayList<>();

    public TrackingUrls() {
    }

    /**
     * Reads the lists in the same order that writeToParcel writes them; changing the order on one
     * side only would file URLs under the wrong stage.
     */
    public TrackingUrls(Parcel in) {
        in.readStringList(downloadStartUrls);
        in.readStringList(downloadSucceedUrls);
        in.readStringList(installStartUrls);
        in.readStringList(installSucceedUrls);
    }

    public static TrackingUrls fromAd(TrackingSession session) {
        TrackingUrls urls = new TrackingUrls();
        // A null session, a session without adInfo, or adInfo without rewardInfo each yield an
        // instance with four empty lists.
        AdConfig ad = session != null && session.adInfo != null ? session.adInfo.rewardInfo : null;
        if (ad != null) {
            addAll(urls.downloadStartUrls, ad.downloadStartUrls);
            addAll(urls.downloadSucceedUrls, ad.downloadSucceedUrls);
            addAll(urls.installStartUrls, ad.installStartUrls);
            addAll(urls.installSucceedUrls, ad.installSucceedUrls);
        }
        return urls;
    }

    /** Reads the lists that a landing page posts, under the same names as the fields. */
    public static TrackingUrls fromJson(String json) {
        TrackingUrls urls = new TrackingUrls();
        // Malformed JSON or a failing lookup is swallowed. Lists assigned before the failure keep
        // their parsed values, and the rest stay empty.
        try {
            JSONObject obj = new JSONObject(json);
            urls.downloadStartUrls = AdParser.strings(obj, "downloadStartUrls");
            urls.downloadSucceedUrls = AdParser.strings(obj, "downloadSucceedUrls");
            urls.installStartUrls = AdParser.strings(obj, "installStartUrls");
            urls.installSucceedUrls = AdParser.strings(obj, "installSucceedUrls");
        } catch (Exception ignored) {
        }
        return urls;
    }

    /**
     * Concatenates a's lists and then b's into new lists and keeps duplicates; either argument may
     * be null. Example: a with download start [u1] and b with [u1, u2] gives [u1, u1, u2].
     */
    public static TrackingUrls merge(TrackingUrls a, TrackingUrls b) {
        TrackingUrls urls = new TrackingUrls();
        for (TrackingUrls part : new TrackingUrls[]{a, b}) {
            if (part != null) {
                addAll(urls.downloadStartUrls, part.downloadStartUrls);
                addAll(urls.downloadSucceedUrls, part.downloadSucceedUrls);
                addAll(urls.installStartUrls, part.installStartUrls);
                addAll(urls.installSucceedUrls, part.installSucceedUrls);
            }
        }
        return urls;
    }

    /**
     * Skips a null source list, so a config or JSON that lacks a list adds nothing.
     */
    private static void addAll(List<String> to, List<String> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(downloadStartUrls);
        dest.writeStringList(downloadSucceedUrls);
        dest.writeStringList(installStartUrls);
        dest.writeStringList(installSucceedUrls);
    }
}
