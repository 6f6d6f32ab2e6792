/*
 * Turns alarm broadcasts into local notifications. The two fixed reminder actions build a
 * notification whose tap opens DrawActivity on a random image, or LotteryActivity when no image is
 * available. They post nothing when the stored foreground date equals today's date. The third
 * action checks the clock against four time windows and, for the one it falls in, asks the
 * push-text service for copy, then shows a custom-layout notification that opens LotteryActivity.
 * Daily state lives in PrefUtil keys prefixed with today's date, and each posted notification is
 * counted through StatRecorder.
 */
package com.daltedex.module_pixelpaint.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.bean.NotificationInfo;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Action strings matched in onReceive; the 12 and 17 suffixes come back as the trigger extra
     * and the notification id of the notification each one posts.
     */
    public static final String ALARM_PUSH_12 = "pixel.draw.coloring.number.unicorn.art.ALARM_PUSH_12";
    public static final String ALARM_PUSH_17 = "pixel.draw.coloring.number.unicorn.art.ALARM_PUSH_17";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both are used below, so if either is missing the broadcast is dropped with no
        // notification.
        if (null == intent || null == context) {
            return;
        }
        TLog.i(AlarmReceiver.class, "intent.action = [%s]", intent.getAction());
        if (ALARM_PUSH_12.equals(intent.getAction()) || ALARM_PUSH_17.equals(intent.getAction())) {
            String localDate = CheckInUtil.getTodayDateLocal();
            // Stored date string compared with today's local date; with a null default, a key
            // never written only matches when today's date is also null, so the notification is
            // normally shown.
            String foregroundActive = PrefUtil.getKeyString("FOREGROUND_ACTIVE", null);
            TLog.i(AlarmReceiver.class, "localDate = [%s], foregroundActive = [%s]", localDate, foregroundActive);
            // When the stored value equals today's date, neither reminder posts anything and no
            // impression is recorded.
            if (!TextUtils.equals(localDate, foregroundActive)) {
                // Initial values are the 12 set, and the 17 branch below overwrites all four of
                // them.
                String title = context.getResources().getString(R.string.timing_push_title_12);
                String content = context.getResources().getString(R.string.timing_push_text_12);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large );
                String mohoPushImpressionKey = "key_notification_impression_12";
                if (ALARM_PUSH_12.equals(intent.getAction())) {
                    title = context.getResources().getString(R.string.timing_push_title_12);
                    content = context.getResources().getString(R.string.timing_push_text_12);
                    largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large );
                    mohoPushImpressionKey = "key_notification_impression_12";
                }
                // imageType is both the trigger extra and the notification id, so the 12 and 17
                // notifications use ids 12 and 17 and stack, while a repeat of the same action
                // replaces its own.
                int imageType = 12;
                if (ALARM_PUSH_17.equals(intent.getAction())) {
                    imageType = 17;
                    title = context.getResources().getString(R.string.timing_push_title_17);
                    content = context.getResources().getString(R.string.timing_push_text_17);
                    largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large);
                    mohoPushImpressionKey = "key_notification_impression_17";
                }
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from API 26; creating a channel whose id already exists adds
                // no second channel, so this can run on every alarm.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelName = context.getResources().getString(R.string.app_name);
                    NotificationChannel channel = new NotificationChannel("pixel_draw_channel_01",
                            channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(channel);
                }
                Intent jumpIntent = new Intent();
                jumpIntent.putExtra("trigger", imageType);
                // A null result means no image could be picked, and the tap target falls back to
                // LotteryActivity.
                final ImagesInfo.ImagesBean datum = ImageDataHelper.get().getRandomImageBeanByType(false);
                TLog.i(AlarmReceiver.class, "image info = [%s]", datum);
                if (null != datum) {
                    // Posted only on the DrawActivity path, just before the intent is aimed at
                    // that activity.
                    EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
                    jumpIntent.setClass(context, DrawActivity.class);
                    jumpIntent.putExtra("image_id", datum.getId());
                    jumpIntent.putExtra("need_interaction_ad", false);
                    jumpIntent.putExtra("paintnew", false);
                } else {
                    jumpIntent.setClass(context, LotteryActivity.class);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT: PendingIntents that match by component
                // share one token, so a later notification for the same activity replaces the
                // extras of an earlier one still shown.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notify1Builder = new NotificationCompat.Builder(context, "pixel_draw_channel_01")
                        .setSmallIcon(R.drawable.notification_white_small_icon)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setLargeIcon(largeIcon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                mNotificationManager.notify(imageType, notify1Builder.build());
                // The key picked above keeps the 12 and 17 impressions apart in the stats.
                StatRecorder.record(StatConst.MATRIX_PATH, mohoPushImpressionKey, 1);
            }
        }
        // Separate check rather than else-if, but only one action can match, so a broadcast takes
        // at most one of the two paths.
        if ("pixel.draw.coloring.number.unicorn.art.ACTION_2".equals(intent.getAction())) {
            if(PixelPaintExpEntry.canShowLottery()){
                // Both now and the window bounds are parsed from HH:mm text, so all fall on the
                // same base day and compare by time of day alone; parse also accepts a one-digit
                // hour such as 8:00.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
                try {
                    Date now = sdf.parse(sdf.format(new Date()));
                    Date startTime1 = sdf.parse("8:00");
                    Date endTime1 = sdf.parse("10:00");
                    // after and before are strict, so the bounds are excluded: at 12:15 only the
                    // second window matches and id 1 is used, and at exactly 11:30 none does. The
                    // windows do not overlap, so at most one request is made per broadcast.
                    if (now.after(startTime1) && now.before(endTime1)) {
                        // Window index becomes the notification id, followed by today's open-app
                        // and lottery flags mapped to 1 or 0 from keys prefixed with
                        // DateUtil.today().
                        getNotificationInfo(0, PrefUtil.getKeyBoolean(String.format("%s_OPEN_APP", DateUtil.today()), false) ? 1 : 0, PrefUtil.getKeyBoolean(String.format("%s_LOTTERY", DateUtil.today()), false) ? 1 : 0);
                    }
                    Date startTime2 = sdf.parse("11:30");
                    Date endTime2 = sdf.parse("13:30");
                    if (now.after(startTime2) && now.before(endTime2)) {
                        getNotificationInfo(1, PrefUtil.getKeyBoolean(String.format("%s_OPEN_APP", DateUtil.today()), false) ? 1 : 0, PrefUtil.getKeyBoolean(String.format("%s_LOTTERY", DateUtil.today()), false) ? 1 : 0);
                    }
                    Date startTime3 = sdf.parse("16:30");
                    Date endTime3 = sdf.parse("18:30");
                    if (now.after(startTime3) && now.before(endTime3)) {
                        getNotificationInfo(2, PrefUtil.getKeyBoolean(String.format("%s_OPEN_APP", DateUtil.today()), false) ? 1 : 0, PrefUtil.getKeyBoolean(String.format("%s_LOTTERY", DateUtil.today()), false) ? 1 : 0);
                    }
                    Date startTime4 = sdf.parse("20:30");
                    Date endTime4 = sdf.parse("22:30");
                    if (now.after(startTime4) && now.before(endTime4)) {
                        getNotificationInfo(3, PrefUtil.getKeyBoolean(String.format("%s_OPEN_APP", DateUtil.today()), false) ? 1 : 0, PrefUtil.getKeyBoolean(String.format("%s_LOTTERY", DateUtil.today()), false) ? 1 : 0);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求推送文案数据
     *
     * @param notificationId 通知栏ID 唯一标识
     * @param todayOpen      当天是否打开过app
     * @param todaylottery   当天是否抽过奖
     */
    private void getNotificationInfo(Integer notificationId, int todayOpen, int todaylottery) {
        TLog.i(AlarmReceiver.class, "getNotificationInfo = [%s, %s, %s, %s]", notificationId, notificationId, todayOpen, todaylottery);
        // With both flags at 1 no request is sent and key_request_msg is not recorded.
        if (todayOpen == 1 && todaylottery == 1) {
            return;
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "key_request_msg", 1);
        // The request is asynchronous and the callback may run after onReceive has returned, so it
        // takes its context from BaseUtil rather than from the receiver.
        ApiSevice.getInstance().getPushText(todayOpen, todaylottery, "not_show", new SimpleCallBack<NotificationInfo>() {
            @Override
            public void onError(CooHttpException e) {
                // Errors are only logged; the daily wake count stays as it was.
                TLog.printStackTrace(e);
            }

            @Override
            public void onSuccess(NotificationInfo info) {
                TLog.i(AlarmReceiver.class, "info = [%s]", info);
                StatRecorder.record(StatConst.MATRIX_PATH, "key_response_msg", 1);
                // All three texts must be non-empty or nothing is shown; prize_count is not
                // checked and is formatted as it comes.
                if (null != info && !TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.sub_title) && !TextUtils.isEmpty(info.button)) {
                    // The count is keyed by today's date, so it starts at 0 each day: at 0 and 1 a
                    // notification is shown and the count becomes 1 and 2, and at 2 later
                    // responses are dropped.
                    int todayWakeup = PrefUtil.getKeyInt(String.format("%s_WAKE_COUNT", DateUtil.today()), 0);
                    TLog.i(AlarmReceiver.class, "todayWakeup = [%s]", todayWakeup);
                    // at most two wake-up notifications per day
                    if (todayWakeup >= 2) {
                        return;
                    }
                    RemoteViews notificationLayout = new RemoteViews(BaseUtil.getAppContext().getPackageName(), R.layout.notifaction_wakeup);
                    notificationLayout.setTextViewText(R.id.tv_title, info.title);
                    notificationLayout.setTextViewText(R.id.tv_sub_title, info.sub_title);
                    // prize_count is placed into fixed text as a count out of 10.
                    notificationLayout.setTextViewText(R.id.tv_suipian_count, String.format("已有碎片 %s/10", info.prize_count));
                    notificationLayout.setTextViewText(R.id.tv_go, info.button);
                    NotificationManager mNotificationManager = (NotificationManager) BaseUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String channelName = BaseUtil.getAppContext().getResources().getString(R.string.app_name);
                        NotificationChannel channel = new NotificationChannel("pixel_draw_channel_02", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager.createNotificationChannel(channel);
                    }
                    Intent jumpIntent = new Intent();
                    jumpIntent.putExtra("trigger_from", 1001);
                    jumpIntent.setClass(BaseUtil.getAppContext(), LotteryActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(BaseUtil.getAppContext(), 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notify1Builder = new NotificationCompat.Builder(BaseUtil.getAppContext(), "pixel_draw_channel_02")
                            .setSmallIcon(R.drawable.notification_white_small_icon)
                            .setCustomContentView(notificationLayout)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);
                    TLog.i(AlarmReceiver.class, "notificationId = [%s]", notificationId);
                    // Window index 0 to 3 is the id, so a second notice from the same window
                    // replaces the first, while notices from different windows stack.
                    mNotificationManager.notify(notificationId, notify1Builder.build());
                    // Raised only after notify, so only notifications actually posted count toward
                    // the daily limit of two.
                    PrefUtil.setKey(String.format("%s_WAKE_COUNT",  DateUtil.today()), todayWakeup + 1);
                    StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_show", 1);
                }
            }
        });
    }
}
