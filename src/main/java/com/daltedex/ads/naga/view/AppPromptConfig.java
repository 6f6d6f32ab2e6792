/*
 * Holds the settings for an app prompt as one immutable value that can be passed between Android
 * components inside a Parcel. The static factory reads each number from the ad session's config
 * store by a fixed key and takes the app id from the reward info. It derives the tracking URLs and
 * the web click info from the same session. The writer and the Parcel constructor must walk the
 * fields in exactly the same order and with the same types, because a Parcel carries no field
 * names.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

public class AppPromptConfig implements Parcelable {
    public final int appId;
    public final int installerAgent;
    public final int downloaderNotifyType;
    public final int downloaderConfirmPolicy;
    public final String placementId;
    public final int browserTrackingLevel;
    public final TrackingUrls appInfo;
    public final long promptWaitTimeOffset;
    public final long promptMaxWaitTime;
    public final long promptDuration;
    public final int promptMaxCloseTimes;
    public final int promptStyle;
    public final long promptCloseWaitTime;
    public final ClickInfo webAdInfo;

    /**
     * Takes placementId first, while the Parcel layout stores it fifth, after the four int
     * settings, so keep the two orders apart when adding a field.
     */
    public AppPromptConfig(String placementId,
                           int appId,
                           int installerAgent,
                           int downloaderNotifyType,
                           int downloaderConfirmPolicy,
                           int browserTrackingLevel,
                           TrackingUrls appInfo,
                           long promptWaitTimeOffset,
                           long promptMaxWaitTime,
                           long promptDuration,
                           int promptMaxCloseTimes,
                           int promptStyle,
                           long promptCloseWaitTime,
                           ClickInfo webAdInfo) {
        this.appId = appId;
        this.installerAgent = installerAgent;
        this.downloaderNotifyType = downloaderNotifyType;
        this.downloaderConfirmPolicy = downloaderConfirmPolicy;
        this.placementId = placementId;
        this.browserTrackingLevel = browserTrackingLevel;
        this.appInfo = appInfo;
        this.promptWaitTimeOffset = promptWaitTimeOffset;
        this.promptMaxWaitTime = promptMaxWaitTime;
        this.promptDuration = promptDuration;
        this.promptMaxCloseTimes = promptMaxCloseTimes;
        this.promptStyle = promptStyle;
        this.promptCloseWaitTime = promptCloseWaitTime;
        this.webAdInfo = webAdInfo;
    }

    public static AppPromptConfig create(TrackingSession adData,
                                         String placementId) {
        ConfigStore configStore = adData.adConfig;
        // Every value is read once at creation, so later changes in the store do not reach this
        // instance. The app id comes from the reward info's id rather than from the store, and the
        // placement id feeds both this config and the click info, which is built with the WEB
        // click source.
        return new AppPromptConfig(
                placementId,
                adData.adInfo.rewardInfo.id,
                configStore.getInt("installer_agent"),
                configStore.getInt("downloader_notify_type"),
                configStore.getInt("downloader_confirm_policy"),
                configStore.getInt("browser_tracking_level"),
                TrackingUrls.fromAd(adData),
                configStore.getLong("app_prompt_wait_time_offset"),
                configStore.getLong("app_prompt_max_wait_time"),
                configStore.getLong("app_prompt_duration"),
                configStore.getInt("app_prompt_max_close_times"),
                configStore.getInt("app_prompt_style"),
                configStore.getLong("app_prompt_close_wait_time"),
                ClickInfo.create(adData, placementId, ClickReporter.ClickSource.WEB));
    }

    /**
     * Android needs a static field named CREATOR to rebuild this type from a Parcel, and here that
     * work is handed to AppPromptConfigCreator.
     */
    public static final Parcelable.Creator<AppPromptConfig> CREATOR
            = new AppPromptConfigCreator();

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(appId);
        parcel.writeInt(installerAgent);
        parcel.writeInt(downloaderNotifyType);
        parcel.writeInt(downloaderConfirmPolicy);
        parcel.writeString(placementId);
        parcel.writeInt(browserTrackingLevel);
        // Nested Parcelables are written with flags 0 and read back later with their own class
        // loaders.
        parcel.writeParcelable(appInfo, 0);
        parcel.writeLong(promptWaitTimeOffset);
        parcel.writeLong(promptMaxWaitTime);
        parcel.writeLong(promptDuration);
        parcel.writeInt(promptMaxCloseTimes);
        parcel.writeInt(promptStyle);
        parcel.writeLong(promptCloseWaitTime);
        parcel.writeParcelable(webAdInfo, 0);
    }

    /**
     * Reads in the order writeToParcel wrote: four ints, the placement string, an int, the
     * tracking URLs, three longs, two ints, a long and then the click info. Any mismatch shifts
     * every later value.
     */
    public AppPromptConfig(Parcel parcel) {
        appId = parcel.readInt();
        installerAgent = parcel.readInt();
        downloaderNotifyType = parcel.readInt();
        downloaderConfirmPolicy = parcel.readInt();
        placementId = parcel.readString();
        browserTrackingLevel = parcel.readInt();
        appInfo = parcel.readParcelable(TrackingUrls.class.getClassLoader());
        promptWaitTimeOffset = parcel.readLong();
        promptMaxWaitTime = parcel.readLong();
        promptDuration = parcel.readLong();
        promptMaxCloseTimes = parcel.readInt();
        promptStyle = parcel.readInt();
        promptCloseWaitTime = parcel.readLong();
        webAdInfo = parcel.readParcelable(ClickInfo.class.getClassLoader());
    }
}
