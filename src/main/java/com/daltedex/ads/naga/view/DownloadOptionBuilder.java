package com.daltedex.ads.naga.view;

/**
 * Mutable builder for DownloadOption. newBuilder presets the defaults, while the bare constructor
 * leaves every field null or zero.
 */
public class DownloadOptionBuilder {
    public int appId;
    public String url;
    public String fileName;
    public String mimeType;
    public VisibilityState visibility;
    public ReceiverMode installDetectorType;
    public boolean notificationClickable;
    public String notificationTitle;
    public String notificationDesc;
    public NetworkType downloadInquiry;
    public AppPromptConfig2 appPrompt;
    public static final ReceiverMode DEFAULT_INSTALLER = ReceiverMode.PAGE_STATUS;
    public static final VisibilityState DEFAULT_VISIBILITY = VisibilityState.VISIBILITY_HIDDEN;
    public static final NetworkType DEFAULT_INQUIRY = NetworkType.NO_INQUIRY;

    public static DownloadOptionBuilder newBuilder() {
        DownloadOptionBuilder builder = new DownloadOptionBuilder();
        builder.installDetectorType = DEFAULT_INSTALLER;
        builder.visibility = DEFAULT_VISIBILITY;
        builder.notificationTitle = "\u4e0b\u8f7d";
        builder.downloadInquiry = DEFAULT_INQUIRY;
        builder.notificationClickable = true;
        builder.notificationDesc = "";
        return builder;
    }

    public DownloadOptionBuilder() {
    }

    /**
     * Throws through the checks if the url, visibility, install detector, inquiry, file name or
     * app prompt is null. Title, description and mime type are not checked.
     */
    public DownloadOption build() {
        NagaUtils.checkNotNullWithMessage(this, "builder is null");
        NagaUtils.checkNotNullWithMessage((Object) this.getUrl(), "apk url is null");
        NagaUtils.checkNotNullWithMessage(this.getNotificationVisibility(), "notification visible is null");
        NagaUtils.checkNotNullWithMessage(this.getInstallDetectorType(), "install detector type is null");
        NagaUtils.checkNotNullWithMessage(this.getDownloadInquiry(), "download inquiry type is null");
        NagaUtils.checkNotNullWithMessage((Object) this.getFileName(), "file name is null");
        NagaUtils.checkNotNullWithMessage(this.getAppPrompt(), "app prompt config is null");
        return new DownloadOption(this);
    }

    public AppPromptConfig2 getAppPrompt() {
        return this.appPrompt;
    }

    public NetworkType getDownloadInquiry() {
        return this.downloadInquiry;
    }

    public String getFileName() {
        return this.fileName;
    }

    public ReceiverMode getInstallDetectorType() {
        return this.installDetectorType;
    }

    public VisibilityState getNotificationVisibility() {
        return this.visibility;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Maps ad config keys onto download options. Notify type 0 hides the notification, any other
     * value shows it, and only 2 makes it clickable.
     */
    public static DownloadOptionBuilder fromConfig(TrackingSession trackingSession, String url, ClickReporter.ClickSource clickSource) {
        AdConfig adInfo = trackingSession.adInfo.rewardInfo;
        ConfigStore adConfig = trackingSession.adConfig;
        // These reads go through adConfig with no null check, unlike the app prompt reads below.
        NetworkType inquiryType = NetworkType.fromValue(adConfig.getInt("downloader_confirm_policy"));
        int notificationStatus = adConfig.getInt("downloader_notify_type");
        VisibilityState downloadVisibility = notificationStatus == 0 ? VisibilityState.VISIBILITY_HIDDEN:VisibilityState.VISIBILITY_VISIBLE;
        boolean isClickable = notificationStatus == 2;
        ReceiverMode installType = ReceiverMode.fromCode(adConfig.getInt("installer_agent"));
        String title = adInfo.title;
        String message = adInfo.description;
        int openApp = adInfo.id;
        DownloadOptionBuilder builder = newBuilder();
        builder.url = url;
        builder.appId = openApp;
        // The file name is derived from the url, so build fails if that derivation returns null.
        builder.fileName = NagaUtils.getApkFileName(url, "application/vnd.android.package-archive");
        builder.mimeType = "application/vnd.android.package-archive";
        builder.notificationClickable = isClickable;
        builder.visibility = downloadVisibility;
        builder.installDetectorType = installType;
        builder.downloadInquiry = inquiryType;
        builder.notificationTitle = title;
        builder.notificationDesc = message;
        // Without a config the app prompt falls back to zero times and a single close.
        ConfigStore config = trackingSession.adConfig;
        AdConfig info = trackingSession.adInfo.rewardInfo;
        String promptMessage = info.promptMessage;
        String promptTitle = info.promptTitle;
        long waitTimeOffset = config == null ? 0L : config.getLong("app_prompt_wait_time_offset");
        long maxWaitTime = config == null ? 0L : config.getLong("app_prompt_max_wait_time");
        long duration = config == null ? 0L : config.getLong("app_prompt_duration");
        // The prompt count has no limit.
        int maxCount = Integer.MAX_VALUE;
        int maxCloseTimes = config == null ? 1 : config.getInt("app_prompt_max_close_times");
        int promptStyle = config == null ? 1 : config.getInt("app_prompt_style");
        long closeWaitTime = config == null ? 0L : config.getLong("app_prompt_close_wait_time");
        ClickInfo clickInfo = ClickInfo.create(trackingSession, url, clickSource);
        // A missing config gives zero waits and duration, one close, and style 1.
        AppPromptConfig2 appPrompt = new AppPromptConfig2(waitTimeOffset, maxWaitTime, duration, maxCount, maxCloseTimes, promptStyle, closeWaitTime, clickInfo, promptMessage, promptTitle);
        builder.appPrompt = appPrompt;
        return builder;
    }
}
