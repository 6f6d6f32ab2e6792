/*
 * Notification helper whose notifications use one fixed channel id for download notifications.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

public class DownloadChannel extends NotificationHelper {
    public static int channelNumber;

    public DownloadChannel(Context context) {
        super(context);
    }

    @Override
    public String getChannelId() {
        return "naga_download_notification_channel";
    }

}
