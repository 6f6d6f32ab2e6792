/*
 * Carries one ad click's source, downloader type, installer agent and request info across a
 * Parcel. create reads the two agents from the session's own config and falls back to the
 * ConfigManager instance's config. The Parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a click came from and how its download and install are to be done, with the request it
 * belongs to.
 */
public class ClickInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AdInfoCreator();

    public final ClickReporter.ClickSource source;
    /** 1 the SDK's downloader, else the system's. */
    public final int downloaderType;
    /** 0 detect installs by broadcast, else by the install page's result. */
    public final int installerAgent;
    public final AdRequestInfo appInfo;

    public ClickInfo(ClickReporter.ClickSource source, int downloaderType, int installerAgent, AdRequestInfo appInfo) {
        this.source = source;
        this.downloaderType = downloaderType;
        this.installerAgent = installerAgent;
        this.appInfo = appInfo;
    }

    public ClickInfo(Parcel in) {
        // The source is rebuilt from its ordinal, so an ordinal outside ClickSource's values
        // throws ArrayIndexOutOfBoundsException; the read order must match writeToParcel.
        this(ClickReporter.ClickSource.values()[in.readInt()], in.readInt(), in.readInt(),
                (AdRequestInfo) in.readParcelable(AdRequestInfo.class.getClassLoader()));
    }

    /**
     * The agents come from the session's config.
     */
    public static ClickInfo create(TrackingSession session, String url, ClickReporter.ClickSource source) {
        ConfigStore config = session.adConfig != null ? session.adConfig : ConfigManager.getInstance().getConfig();
        return new ClickInfo(source, NagaUtils.getDownloaderAgent(config), config.getInt("installer_agent"),
                AdRequestInfo.create(session, url));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The source goes first, as its ordinal, so reordering the ClickSource values would change
        // what a stored ordinal reads back as.
        dest.writeInt(source.ordinal());
        dest.writeInt(downloaderType);
        dest.writeInt(installerAgent);
        dest.writeParcelable(appInfo, flags);
    }
}
