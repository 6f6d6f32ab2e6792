/*
 * Base for posting download-progress notifications through the system NotificationManager.
 * Subclasses supply the channel id. showNotification makes sure that channel exists on Android 8.0
 * and later before posting. createProgressBuilder returns a preset builder for an ongoing,
 * low-priority progress notification that callers fill in and pass back to showNotification.
 */
package com.daltedex.ads.naga.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.daltedex.ads.naga.R;

public abstract class NotificationHelper {
    public Context context;
    public NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public abstract String getChannelId();

    public void showNotification(Notification notification, int notificationId) {
        // Channels exist only from API 26. The platform accepts creating a channel that already
        // exists, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getChannelId());
        }
        notificationManager.notify(notificationId, notification);
    }

    public NotificationCompat.Builder createProgressBuilder() {
        // The builder targets this fixed channel id, whatever getChannelId returns.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "naga_download_notification_channel");
        // Ongoing with auto-cancel off keeps the entry until code removes it. Only-alert-once
        // keeps progress updates from sounding again, and secret visibility hides it on the lock
        // screen.
        builder.setContentTitle(null)
                .setContentText(null)
                .setContentIntent(null)
                .setSmallIcon(R.drawable.__naga__small_icon_download)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setTicker(context.getString(R.string.naga_download_notification_ticker))
                .setPriority(Notification.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setAutoCancel(false)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setStyle(null);
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(String channelId) {
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.naga_download_notification_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(R.string.naga_download_notification_desc));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }
}
