package com.daltedex.ads.naga.view;

/**
 * Immutable download settings; only DownloadOptionBuilder.build creates one, after its null
 * checks.
 */
public class DownloadOption {
    public final int appId;
    public final String url;
    public final String fileName;
    public final String mimeType;
    public final VisibilityState visibility;
    public final ReceiverMode installDetectorType;
    public final boolean notificationClickable;
    public final String notificationTitle;
    public final String notificationDesc;
    public final NetworkType downloadInquiry;
    public final AppPromptConfig2 appPrompt;

    public DownloadOption(DownloadOptionBuilder builder) {
        this.notificationTitle = builder.notificationTitle;
        this.notificationDesc = builder.notificationDesc;
        this.visibility = builder.visibility;
        this.appId = builder.appId;
        this.url = builder.url;
        this.installDetectorType = builder.installDetectorType;
        this.notificationClickable = builder.notificationClickable;
        this.downloadInquiry = builder.downloadInquiry;
        this.fileName = builder.fileName;
        this.mimeType = builder.mimeType;
        this.appPrompt = builder.appPrompt;
    }

    /**
     * The notification counts as visible in both visible states; a hidden or any other state
     * counts as not visible.
     */
    public boolean isNotificationVisible() {
        return this.visibility == VisibilityState.VISIBILITY_VISIBLE ||
                this.visibility == VisibilityState.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    }

    /**
     * appId is printed under the key openApp, and the app prompt is left out of the text.
     */
    @Override
    public String toString() {
        return "DownloadOption{" +
                "openApp='" + this.appId + '\'' +
                "url='" + this.url + '\'' +
                ", fileName='" + this.fileName + '\'' +
                ", mimeType='" + this.mimeType + '\'' +
                ", notificationVisible=" + this.visibility +
                ", installDetectorType=" + this.installDetectorType +
                ", notificationClickable=" + this.notificationClickable +
                ", notificationTitle='" + this.notificationTitle + '\'' +
                ", notificationDesc='" + this.notificationDesc + '\'' +
                ", downloadInquiry=" + this.downloadInquiry +
                '\'' +
                '}';
    }
}
