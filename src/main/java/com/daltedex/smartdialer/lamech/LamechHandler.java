/*
 * Turns incoming push messages into system notifications and handles later taps on them. The
 * context-taking handleLamechMessage accepts only RecommendAndroidPushSchemaV1 payloads. It checks
 * that notifications are enabled, then builds a notification from the payload's text, sound,
 * priority, images, icon and color, and picks a tap target by the action type. Each posted
 * notification gets a random id, and its info and schema are stored in LamechManager under that
 * id. The int-taking handleLamechMessage looks them up on tap and runs the action, or opens the
 * tab screen when nothing is stored. Show outcomes are reported through LamechPush.recordShow, and
 * the static id list is shared across all calls.
 */
package com.daltedex.smartdialer.lamech;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.schema.ATData;
import com.daltedex.module_ots.R;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.webview.InternalWebViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class LamechHandler {

    private static final String TAG = "LamechManager";
    /**
     * Ids already handed out by getNotificationId, used to avoid reuse until the list is cleared.
     */
    private static ArrayList<Integer> mIntArray = new ArrayList<>();

    /**
     * Created lazily from the application context on the first shown message.
     */
    private static NotificationManagerCompat mNotificationManagerCompat = null;

    /**
     * Any payload type other than RecommendAndroidPushSchemaV1 is only logged and dropped.
     */
    static void handleLamechMessage(Context context, PushAnalyzeInfo info, Object schema) {
        TLog.i(TAG, "handleLamechMessage in");
        if (schema instanceof ATData.RecommendAndroidPushSchemaV1) {
            TLog.i(TAG, "schema is RecommendAndroidPushSchemaV1");
            showLamechMessage(context, info, (ATData.RecommendAndroidPushSchemaV1) schema);
        } else {
            TLog.i(TAG, "unknown schema");
        }
    }

    /**
     * The key is the notification id stored by generateNotification. An unknown id opens the main
     * tab screen instead.
     */
    static void handleLamechMessage(int key) {
        PushInfoSchema pushInfoSchema = LamechManager.getInstance().getPushInfoSchema(key);
        if (pushInfoSchema == null) {
            TPDTabActivity.start(TPApplication.getAppContext());
            return;
        }
        Object schema = pushInfoSchema.schema();
        PushAnalyzeInfo info = pushInfoSchema.info();
        if (schema instanceof ATData.RecommendAndroidPushSchemaV1) {
            processLamechMessageClick(info, (ATData.RecommendAndroidPushSchemaV1) schema);
        }
    }

    private static void processLamechMessageClick(PushAnalyzeInfo info, ATData.RecommendAndroidPushSchemaV1 schema) {
        //Handle Action
        ATData.AndroidCustomData.Action action = getActionFromSchema(schema);
        if (action != null && action.hasActionType()) {
            handleActionType(action.getActionType(), action.getActionUrl(), info);
        }
    }

    /**
     * The action runs whenever the URL is non-empty, including the OTHER type, but the returned
     * flag is true only for types other than OTHER. A null type or an empty URL does nothing and
     * returns false.
     */
    private static boolean handleActionType(ATData.AndroidCustomData.Action.ActionType actionType, String url,
                                            PushAnalyzeInfo info) {
        boolean handleAction = false;
        if (null != actionType) {
            LamechAction action = LamechAction.convert(actionType);
            if (!TextUtils.isEmpty(url)) {
                handleAction = action != LamechAction.OTHER;
                action.run(url);
            }
        }
        return handleAction;
    }

    /**
     * Returns null unless the schema is a RecommendAndroidPushSchemaV1 whose data carries an
     * action.
     */
    public static ATData.AndroidCustomData.Action getActionFromSchema(Object schema) {
        if (schema instanceof ATData.RecommendAndroidPushSchemaV1) {
            if (((ATData.RecommendAndroidPushSchemaV1) schema).getData().hasAction()) {
                return ((ATData.RecommendAndroidPushSchemaV1) schema).getData().getAction();
            }
        }
        return null;
    }

    private static void showLamechMessage(Context context, PushAnalyzeInfo info,
                                          ATData.RecommendAndroidPushSchemaV1 schema) {
        if (mNotificationManagerCompat == null) {
            mNotificationManagerCompat = NotificationManagerCompat.from(context.getApplicationContext());
        }
        // When the user has disabled notifications, nothing is posted and the show is recorded as
        // blocked with the dismiss reason.
        boolean isEnable = mNotificationManagerCompat.areNotificationsEnabled();
        if (isEnable) {
            TLog.i(TAG, "showLamechMessage notification enabled");
            generateNotification(context, info, schema);
        } else {
            TLog.i(TAG, "showLamechMessage notification distable");
            LamechPush.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_DISMISS, info);
        }
    }

    private static void generateNotification(final Context context, PushAnalyzeInfo info,
                                             ATData.RecommendAndroidPushSchemaV1 schema) {
        // A payload without a notification part, or one flagged notShowAlive, is recorded as
        // blocked and never shown.
        if (!schema.hasNotification()) {
            TLog.e(TAG, "schema no notification");
            LamechPush.recordShow(EdStatus.BLOCK, null, info);
            return;
        }
        ATData.AndroidNotification notification = schema.getNotification();
        ATData.AndroidCustomData androidCustomData = schema.getData();
        ATData.AndroidConfig androidConfig = schema.getConfig();

        boolean notShowAlive = androidCustomData.getShow().getNotShowAlive() ;
        TLog.e(TAG, "notShowAlive: " + notShowAlive);
        if (notShowAlive) {
            LamechPush.recordShow(EdStatus.BLOCK, null, info);
            return;
        }

        // In icon-only mode the title and body stay empty strings.
        boolean onlyShowIcon = androidCustomData.getShow().getOnlyShowIcon() ;
        String title = "";
        String body = "";
        if (!onlyShowIcon) {
            title = notification.getTitle();
            body = notification.getBody();
        }

        // This starting channel id is replaced by "game_notify" on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getDefaultChannelId())
                .setContentTitle(title)
                .setContentText(body)
                .setSound(Uri.parse(notification.getSound()));

        if (androidConfig.hasPriority()) {
            builder.setPriority(androidConfig.getPriority().getNumber());
        }

        //For Picture Style Notification
        if (androidCustomData.getContent().hasLargeImage()) {
            Bitmap bigImage = getBitmapFromUrl(androidCustomData.getContent().getLargeImage());
            if (bigImage != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImage));
            }
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stay -1 when the application info lookup fails. The small icon and fallback color
        // resources are chosen only when the app's metadata bundle exists.
        int icon = -1;
        int smallIcon = -1;
        int color = -1;
        if (appInfo != null) {
            icon = appInfo.icon;
            if (appInfo.metaData != null) {
                smallIcon = R.drawable.icon_dialer;
                color = R.color.white;
            }
        }
        builder.setSmallIcon(smallIcon);
        Bitmap logo = null;
        if (notification.hasIcon()) {
            logo = getBitmapFromUrl(notification.getIcon());
        }

        // Falls back to the app's launcher icon when the payload has no icon URL or its download
        // failed.
        if (logo == null) {
            logo = BitmapFactory.decodeResource(context.getResources(), icon);
        }
        builder.setLargeIcon(logo);

        // A missing or malformed payload color makes parseColor throw, so the resource color is
        // tried next. If that resource is not found, the builder keeps its default color.
        try {
            builder.setColor(Color.parseColor(notification.getColor()));
        } catch (Exception e) {
            try {
                builder.setColor(ContextCompat.getColor(context, color));
            } catch (Resources.NotFoundException e2) {
                //Color resource missing, keep the builder's default color
            }
        }

        // Picks the tap target. A WEBVIEW action opens the internal web view with the URL. A
        // DEEPLINK whose path is "/main" opens the startup screen with its "target" query value,
        // so "?target=x" passes "x". Every other case opens the startup screen with no target.
        Intent intent = new Intent();
        ATData.AndroidCustomData androidCustomData1 = schema.getData();
        if (androidCustomData1 != null && schema.getData().hasAction()) {
            ATData.AndroidCustomData.Action androidAction = androidCustomData1.getAction();
            final String url = androidAction.getActionUrl();
            TLog.i(TAG, "url: [%s]", url);
            if (androidAction.getActionType() == ATData.AndroidCustomData.Action.ActionType.WEBVIEW) {
                intent = new Intent(context, InternalWebViewActivity.class);
                intent.putExtra("EXTRA_URL_STRING", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (androidAction.getActionType() == ATData.AndroidCustomData.Action.ActionType.DEEPLINK) {
                Uri httpDeepLinkPrettyFormat = Uri.parse(url);
                String host = httpDeepLinkPrettyFormat.getHost();
                String path = httpDeepLinkPrettyFormat.getPath();
                String target = httpDeepLinkPrettyFormat.getQueryParameter("target");
                TLog.i(TAG, "host: [%s], path: [%s], target: [%s]", host, path, target);
                if (TextUtils.equals("/main", path)) {
                    intent = TPDStartupActivity.getIntent(context, target, "notification");
                } else {
                    intent = TPDStartupActivity.getIntent(context, null, "notification");
                }
            } else {
                intent = TPDStartupActivity.getIntent(context, null, "notification");
            }
        } else {
            intent = TPDStartupActivity.getIntent(context, null, "notification");
        }

        // One id serves as the notify id, the content request code, the intent extra and the
        // LamechManager key, which keeps each notification's pending intent and stored payload
        // separate.
        final int notificationId = getNotificationId();
        intent.putExtra("EXTRA_KEY_NOTIFICATION_ID", notificationId);
        intent.putExtra("com.callershow.lamech.notification.click", true);

        PushInfoSchema pushInfoSchema = new PushInfoSchema(info, schema);
        LamechManager.getInstance().putPushInfoSchema(notificationId, pushInfoSchema);

        builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent clearIntent = new Intent();
        clearIntent.setClass(context, LamechRecordReceiver.class);
        clearIntent.putExtra("EXTRA_KEY_NOTIFICATION_ID", notificationId);
        clearIntent.putExtra("com.callershow.lamech.notification.clean", true);
        // The delete intent takes a second id from getNotificationId for its request code. That id
        // is also added to the used list.
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, getNotificationId(), clearIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        builder.setAutoCancel(true);

        final NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later the high-importance "game_notify" channel is created on every
        // call. Creating an existing channel id again does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            mChannel = new NotificationChannel("game_notify", "比赛通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("game_notify");
        }

        // Posting errors are only printed, and SUCCESS is recorded whether or not the notify call
        // went through.
        if (null != notificationManager) {
            try {
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LamechPush.recordShow(EdStatus.SUCCESS, null, info);
        TLog.e(TAG, "generateNotification: end ");
    }

    /**
     * Ids fall in 10000 to 10999. The first call after a clear returns 10000 because the list is
     * empty. Later calls draw random values until an unused one appears. The list is cleared at
     * 1000 entries because by then all 1000 values are taken and the loop could never finish. It
     * is synchronized because the list is shared.
     */
    private synchronized static int getNotificationId() {
        int min = 10000;
        int bound = 1000;
        int result = min;
        if (mIntArray.size() >= 1000) {
            mIntArray.clear();
        }
        Random random = new Random();
        while (mIntArray.contains(result)) {
            result = min + random.nextInt(bound);
        }
        mIntArray.add(result);
        return result;
    }

    /**
     * Blocking HTTP fetch decoded straight from the stream. Any exception, including a bad URL,
     * yields null, and so can a response that does not decode.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getDefaultChannelId() {
        return "A0000X";
    }

    /**
     * Pairs a message's analytics info with its payload so both can be recovered from the
     * notification id on tap.
     */
    static class PushInfoSchema {
        PushAnalyzeInfo mInfo;
        Object mSchema;

        public PushInfoSchema(PushAnalyzeInfo info, Object schema) {
            mInfo = info;
            mSchema = schema;
        }

        public PushAnalyzeInfo info() {
            return mInfo;
        }

        public Object schema() {
            return mSchema;
        }
    }

}
