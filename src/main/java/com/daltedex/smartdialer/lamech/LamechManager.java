/*
 * Connects the push SDK to the app and routes what users tap. init() gives the SDK the app
 * context, a logger, platform and preference objects, and a receiver for one schema type. It then
 * sets third-party channel info and the click listener, and only then starts push. Click payloads
 * are sent to either a web view or an in-app scheme, and a scheme opens the startup activity. A
 * concurrent map keyed by notification id keeps each PushInfoSchema until LamechRecordReceiver
 * reads and removes it on click or clean.
 */
package com.daltedex.smartdialer.lamech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.log.SimpleLoggerFactory;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.platform.LamechSDK;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.Channel;
import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.schema.ATData;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.game.baseutil.webview.WebViewLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LamechManager {

    public static final String TAG = "LamechManager";
    public static final String FROM = "notification";
    public static final String NOTIFICATION_CHANNEL_GAME_NOTIFY = "game_notify";

    private static final String TYPE_IMAGE_CATEGORY = "image_cat";
    private static final String TYPE_IMAGE_DETAIL = "image_detail";
    private static final String TYPE_DYNAMIC_CATEGORY = "dy_cat";
    private static final String TYPE_DYNAMIC_DETAIL = "dy_detail";
    private static final String TYPE_DYNAMIC_TAG = "dy_tag";
    private static final String TYPE_TAB = "tab";

    /**
     * Held only in memory. Being a ConcurrentHashMap, it rejects null values, so putPushInfoSchema
     * with a null schema throws.
     */
    private Map<Integer, LamechHandler.PushInfoSchema> mPushInfoSchemaList = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once across threads.
     */
    private static class Holder {
        private static final LamechManager INSTANCE = new LamechManager();
    }

    private LamechManager() {

    }

    public static LamechManager getInstance() {
        return LamechManager.Holder.INSTANCE;
    }

    public void putPushInfoSchema(int notificationId, LamechHandler.PushInfoSchema pushInfoSchema) {
        mPushInfoSchemaList.put(notificationId, pushInfoSchema);
    }

    public LamechHandler.PushInfoSchema getPushInfoSchema(int notificationId) {
        return mPushInfoSchemaList.get(notificationId);
    }

    public void removePushInfoSchema(int notificationId) {
        // An id with no entry, such as -1 from a broadcast without the id extra, leaves the map
        // unchanged.
        if (mPushInfoSchemaList.containsKey(notificationId)) {
            mPushInfoSchemaList.remove(notificationId);
        }
    }

    /**
     * Order matters: context, logger, platform and preferences go in first, then the receiver,
     * channel info and click listener, so all of them are in place before LamechPush.start().
     */
    public void init() {

        Lamech.getInstance().initSDK(new LamechSDK() {
            @Override
            public Context getContext() {
                return TPApplication.getAppContext();
            }
        });

        TLog.registerLogger(SimpleLoggerFactory.createSimpleLogger(new TLog.ISimpleLogger() {
            @Override
            public void print(TLog.LogLevel level, String tag, String msg) {

            }
        }));

        Lamech.getInstance().initPlatform(new LamechPlatform());
        Lamech.getInstance().initPreference(new LamechPreference());

        // Only RECOMMEND_ANDROID_PUSH_SCHEMA_V1 data is delivered to LamechReceiver.
        LamechPush.registerTypesAndListener(new DataType[]{
                DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1}, new LamechReceiver());
        initLamechPush();
        LamechPush.start();
    }

    public void setNotificationListener() {
        LamechPush.setNotificationClickListener(new LamechPush.NotificationClickListener() {
            @Override
            public ActStatus.Info onClickNotification(PushAnalyzeInfo pushAnalyzeInfo, Object o) {
                com.daltedex.base.tplog.TLog.i(TAG, "onClickNotification in [%s], [%s]", pushAnalyzeInfo, o);
                // On devices whose manufacturer matches this string, the click is only recorded
                // and nothing is opened. Elsewhere, only V1 schema payloads navigate and record;
                // other payloads do neither.
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    LamechUtils.record(ActStatus.CLICK, null, pushAnalyzeInfo);
                    return ActStatus.Info.PLACEHOLDER;
                } else if (o instanceof ATData.RecommendAndroidPushSchemaV1) {
                    ATData.AndroidCustomData.Action action = ((ATData.RecommendAndroidPushSchemaV1) o)
                            .getData().getAction();
                    // 1: open in web view, 2: in-app scheme
                    switch (action.getActionType().getNumber()) {
                        case 1:
                            handleWebView(action.getActionUrl());
                            break;
                        case 2:
                            handleSchemeUri(action.getActionUrl());
                            break;
                        default:
                            break;
                    }
                    // Recorded for every V1 payload, including action types that matched no case.
                    LamechUtils.record(ActStatus.CLICK, null, pushAnalyzeInfo);
                }
                return ActStatus.Info.PLACEHOLDER;
            }
        });

    }

    public void initLamechPush() {
        // Channel credentials are set before the click listener is registered.
        LamechPush.setThirdpartyPushInfo(Channel.MI_PUSH, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        setNotificationListener();
    }

    /**
     * Both parsers are tried: first the intent's own URI form, then its extras.
     */
    public void handlePushNotification(Intent intent) {
        processIntentScheme(intent);
        oppoProcessIntentNotification(intent);
    }

    /**
     * Entry point that takes a scheme URL delivered through an app receiver.
     */
    public void handleSchemeFromAppReceiver(String action) {
        com.daltedex.base.tplog.TLog.i(TAG, "handleSchemeFromAppReceiver: [%s]", action);
        handleSchemeUri(action);
    }

    /**
     * Entry point that takes a web URL delivered through an app receiver.
     */
    public void handleWebViewFromAppReceiver(String action) {
        handleWebView(action);
    }

    private void processIntentNotification(Intent intent) {
        if (intent != null) {
            if ("cos".equals(intent.getStringExtra("tppf"))) {
                String msgs = intent.getStringExtra("msgs");
                if (msgs != null) {
                    LamechPush.processThirdPartyClickData(msgs);
                }
            }
        }
    }

    private boolean processIntentScheme(Intent intent) {
        try {
            String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
            if (uri.startsWith("intent://com.daltedex.lamech/push?")) {
                int start = uri.indexOf("?");
                int end = uri.lastIndexOf("#Intent;scheme=cos;");
                // If the fragment marker is missing, end is -1 and nothing is processed.
                if (start >= 0 && end >= 0) {
                    LamechPush.processThirdPartyClickData(uri.substring(start + 1, end));
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Acts only when the "tppf" extra equals "cos" and a "msgs" extra is present. That raw text
     * goes to the SDK as-is.
     */
    private void oppoProcessIntentNotification(Intent intent) {
        if (intent != null) {
            if ("cos".equals(intent.getStringExtra("tppf"))) {
                String msgs = intent.getStringExtra("msgs");
                if (msgs != null) {
                    LamechPush.processThirdPartyClickData(msgs);
                }
            }
        }
    }

    private void handleSchemeUri(String actionUrl) {
        Log.i(TAG, "handleSchemeUri url: " + actionUrl);

        Uri uri = Uri.parse(actionUrl);
        String host = uri.getHost();
        String path = uri.getPath();
        String param = uri.getQueryParameter("target");
        Log.i(TAG, String.format("host: [%s], path: [%s], target: [%s]", host, path, param));
        Context context = BaseUtil.getAppContext();
        Intent intent;
        if (TextUtils.equals("/main", path)) {
            intent = TPDStartupActivity.getIntent(context, param, FROM);
        } else {
            intent = TPDStartupActivity.getIntent(context, null, FROM);
        }
        context.startActivity(intent);

    }

    /**
     * Passes the URL as-is to WebViewLauncher.
     */
    private void handleWebView(String url) {
        Log.i(TAG, String.format("handleWebView url: [%s]", url));
        WebViewLauncher.openUrl(url);
    }
}
