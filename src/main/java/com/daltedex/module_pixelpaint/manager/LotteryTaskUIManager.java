/*
 * Shows the lottery countdown notification, whose tap opens LotteryActivity with the trigger
 * source as an extra, and opens three task dialogs through DialogManager. Each dialog method first
 * checks that the activity is alive and that a click listener was given, returning null otherwise,
 * so callers must handle a null Dialog.
 */
package com.daltedex.module_pixelpaint.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * 转盘任务的通知和弹窗
 */

public class LotteryTaskUIManager {
    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully built object.
     */
    public static volatile LotteryTaskUIManager INSTANCE;

    public static LotteryTaskUIManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LotteryTaskUIManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LotteryTaskUIManager();
                }
            }
        }
        return INSTANCE;
    }

    private LotteryTaskUIManager() {

    }

    /**
     * Records a stat event, then builds a notification with a custom layout on its own channel.
     */
    public void showCountDownNitification(int triggerFrom) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_show", 1);
        //prepare content
        RemoteViews remoteViews = new RemoteViews(
                BaseUtil.getAppContext().getPackageName(), R.layout.notifaction_countdown);
        NotificationManager notificationManager = (NotificationManager) BaseUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification is dropped unless its channel exists, so the
        // channel is created before notify; creating it again with the same id does not add a
        // second channel.
        String channelIdBg = "pixel_draw_channel_03";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = BaseUtil.getAppContext().getResources().getString(R.string.app_name);
            NotificationChannel serviceChannelBg = new NotificationChannel(channelIdBg, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(serviceChannelBg);
        }

        Intent intent = new Intent();
        intent.putExtra("trigger_from", triggerFrom);
        intent.setClass(BaseUtil.getAppContext(), LotteryActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent and
        // the newest extras win: after posting with triggerFrom 2, tapping an older notification
        // from source 1 still delivers trigger_from 2.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseUtil.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(BaseUtil.getAppContext(), channelIdBg)
                .setSmallIcon(R.drawable.notification_white_small_icon)
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent);
        // Removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);

        // triggerFrom doubles as the notification id, so a repeat from the same source replaces
        // its earlier notification while different sources appear side by side.
        notificationManager.notify(triggerFrom, notificationBuilder.build());
    }

    /**
     * Returns null when the activity is finished or the listener is missing; otherwise the counts
     * are passed on, reordered to DialogManager's signature, and its Dialog is returned.
     */
    public Dialog showCompleteDailyTaskDialog(int taskType, int artist, int finished, int leftArtist, int leftFinised,
                                              int normalLeft, int outLeft, Activity activity, View.OnClickListener listener) {
       boolean alive = ContextUtil.activityIsAlive(activity);

        if (!alive) {
            return null;
        }

       if (listener == null) {
           return null;
       }
       return DialogManager.showCompleteDailyTask(taskType, activity, listener, artist, finished, leftArtist, leftFinised, normalLeft, outLeft);
    }

    /**
     * Same guard as above before asking DialogManager for the unfinished-paint dialog.
     */
    public Dialog showUnfinishedExsitPaintDialog(Activity activity, View.OnClickListener listener) {
        boolean alive = ContextUtil.activityIsAlive(activity);

        if (!alive) {
            return null;
        }

        if (listener == null) {
            return null;
        }

        return DialogManager.showUnfinishedExistDialog(activity, listener);
    }

    /**
     * Same guard again before showing the finished-task dialog.
     */
    public Dialog showFinishedTaskDialog(Activity activity, View.OnClickListener listener) {
        boolean alive = ContextUtil.activityIsAlive(activity);

        if (!alive) {
            return null;
        }

        if (listener == null) {
            return null;
        }
        return DialogManager.showFinishedTaskDialog(activity, listener);
    }
}
