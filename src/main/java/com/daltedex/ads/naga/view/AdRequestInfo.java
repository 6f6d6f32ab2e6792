/*
 * Carries the identifiers of one ad request across component or process boundaries as a
 * Parcelable. create() gathers them from a TrackingSession and a URL, writeToParcel() flattens
 * them as eight strings followed by one int, and the Parcel constructor reads them back in that
 * same order, so the write and read sides must always change together.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Which request an event belongs to: the URL it is about, the request id, app, placement,
 * channel, oaid, ad ids, report info and round. Sent with every SDK event.
 */
public class AdRequestInfo implements Parcelable {
    /**
     * Android finds this static field by its name when unparcelling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new AdParcelCreator();

    public final String url;
    public final String requestId;
    public final String appId;
    public final String placementId;
    public final String channel;
    public final String oaid;
    public final String ids;
    public final String reportInfo;
    public final int round;

    public AdRequestInfo(String url, String requestId, String appId, String placementId, String channel,
                         String oaid, String ids, String reportInfo, int round) {
        this.url = url;
        this.requestId = requestId;
        this.appId = appId;
        this.placementId = placementId;
        this.channel = channel;
        this.oaid = oaid;
        this.ids = ids;
        this.reportInfo = reportInfo;
        this.round = round;
    }

    /**
     * Reads in exactly the order writeToParcel writes, url first and round last; Java evaluates
     * the arguments left to right, which is what keeps that order.
     */
    public AdRequestInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt());
    }

    /**
     * The request fields come from the session's params, the ad fields from its ad info.
     */
    public static AdRequestInfo create(TrackingSession session, String url) {
        // Either part of the session may be missing: with no params the app, placement, channel
        // and oaid are null, and with no ad info the ids and reportInfo are null and round is 0.
        Map<String, String> params = session.params;
        AdInfo ad = session.adInfo;
        return new AdRequestInfo(url, session.id,
                params != null ? params.get("aid") : null,
                params != null ? params.get("pid") : null,
                params != null ? params.get("ch") : null,
                params != null ? params.get("oaid") : null,
                ad != null && ad.rewardInfo != null ? ad.rewardInfo.ids : null,
                ad != null ? ad.adm : null,
                ad != null ? ad.loadCount : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(requestId);
        dest.writeString(appId);
        dest.writeString(placementId);
        dest.writeString(channel);
        dest.writeString(oaid);
        dest.writeString(ids);
        dest.writeString(reportInfo);
        dest.writeInt(round);
    }
}
