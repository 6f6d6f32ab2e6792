/*
 * Startup screen that, before the base startup runs, turns a tapped push notification in the
 * launch intent into either an opened web page or target extras on the activity's intent, and
 * records the click. onCreate then keeps launch bookkeeping in preferences: first start time, a
 * first_launch flag, and a dated counter that restores first-launch state on up to two later days.
 * onResume starts TService each time the screen comes to front. The static getIntent builders go
 * to MainActivity when it already exists, otherwise relaunch this activity with target and source
 * extras.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.schema.ATData;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.lamech.LamechUtils;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.baseutil.webview.WebViewLauncher;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.StartupActivity;

public class TPDStartupActivity extends StartupActivity {

    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";
    private static final String TAG = "TPDStartupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the extra_from and extra_target it writes into the
        // activity's intent are already in place when the base startup logic runs.
        processIntentNotification(getIntent());
        super.onCreate(savedInstanceState);

        long first = PrefUtil.getKeyLong(FIRST_START_TIME, 0);
        // A stored value of 0 means no launch was ever recorded, so this branch runs once per
        // install and seeds the date and counter used below.
        if (first == 0) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch",true);
            PrefUtil.setKey("tp_app_start_date",DateAndTimeUtil.getDate(System.currentTimeMillis()));
            PrefUtil.setKey("fate_app_start_time",1);
        } else {
            PrefUtil.setKey("first_launch",false);
        }

        String lastFirstLaunch = PrefUtil.getKeyString("tp_app_start_date","");
        int count = PrefUtil.getKeyInt("fate_app_start_time", 1);
        if(!PrefUtil.getKeyBoolean("first_launch",true)){
            if(!TextUtils.equals(lastFirstLaunch,DateAndTimeUtil.getDate(System.currentTimeMillis()))){
                if(count<3){
                    PrefUtil.setKey("first_launch",true);
                    PrefUtil.setKey("tp_app_start_date",DateAndTimeUtil.getDate(System.currentTimeMillis()));
                    PrefUtil.setKey("fate_app_start_time",count+1);
                    PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
                }
            }
        }
        PrefUtil.setKey("SHOULD_HIDE_SHOW",false);
        PrefUtil.setKey("SHOULD_HIDE_NEWS_SHOW",true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent service = new Intent(this, TService.class);
        // Any failure to start the service is swallowed so resuming the screen never fails because
        // of it.
        try {
            startService(service);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new push replaces the old one, so its target is the one read when the start goes on.
        setIntent(intent);
        processIntentNotification(intent);
    }

    private boolean processIntentNotification(Intent intent) {
        // Only intents whose tppf extra is "cos" carry push data; false means nothing was handled.
        if (intent == null || !TextUtils.equals("cos", intent.getStringExtra("tppf"))) {
            return false;
        }

        String lamechRawData = intent.getStringExtra("msgs");
        Log.i("LamechManager", String.format("processIntentNotification lamechRawData: [%s]", lamechRawData));
        if (TextUtils.isEmpty(lamechRawData)) {
            return false;
        }

        // The raw payload goes to the push library before parsing, so this call happens even when
        // parsing below fails.
        LamechPush.processThirdPartyClickData(lamechRawData);

        Pair<PushAnalyzeInfo, Object> pushInfoParsed = LamechUtils.parseLamechRawDataFromOfficalPushIntent(lamechRawData);
        if (pushInfoParsed == null) {
            return false;
        }

        PushAnalyzeInfo pushAnalyzeInfo = pushInfoParsed.first;
        Object pushNotifyInfo = pushInfoParsed.second;

        Log.i("LamechManager", String.format("parse push info: [%s], [%s]", pushAnalyzeInfo, pushNotifyInfo));
        // Only the recommend schema payload is acted on; any other parsed type returns false
        // without recording a click.
        if ((pushNotifyInfo instanceof ATData.RecommendAndroidPushSchemaV1)) {
            ATData.RecommendAndroidPushSchemaV1 schemaPushNotifyInfo = (ATData.RecommendAndroidPushSchemaV1)pushNotifyInfo;

            ATData.AndroidCustomData.Action action = schemaPushNotifyInfo.getData().getAction();
            String url = action.getActionUrl();

            // WEBVIEW opens the URL at once; DEEPLINK only annotates the intent, and any other
            // action type does neither but still records the click.
            if(action.getActionType() == ATData.AndroidCustomData.Action.ActionType.WEBVIEW) {
                WebViewLauncher.openUrl(url);
            } else if (action.getActionType() == ATData.AndroidCustomData.Action.ActionType.DEEPLINK) {
                Uri data = Uri.parse(url);
                String path = data.getPath();
                // Writes to the activity's own intent, not the parameter; after setIntent in
                // onNewIntent they are the same object.
                getIntent().putExtra("extra_from", "notification");
                // extra_target is set only when the path is exactly "/main" and the target query
                // value is non-empty, so a deep link ending in /main?target=news stores the string
                // "news".
                if(TextUtils.equals("/main",path)){
                    String target = data.getQueryParameter("target");
                    if(!TextUtils.isEmpty(target)){
                        getIntent().putExtra("extra_target",target);
                    }
                }
            }
            LamechUtils.record(ActStatus.CLICK, null, pushAnalyzeInfo);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldShowLandingPage(){
        // The landing page is always skipped for this activity.
        return false;
    }

    public static Intent getIntent(Context context, int target, String from) {
        if (isMainActivityExist(context)) {
            return MainActivity.createIntent(context, target, from);
        }
        Intent intent = new Intent(context, TPDStartupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike the String overload, the int target is always stored, even 0.
        intent.putExtra("extra_target", target);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("extra_from", from);
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    public static Intent getIntent(Context context, String target, String from) {
        if (isMainActivityExist(context)) {
            return MainActivity.createTargetIntent(context, target, from);
        }
        Intent intent = new Intent(context, TPDStartupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(target)) {
            intent.putExtra("extra_target", target);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("extra_from", from);
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * Any exception from the check counts as no MainActivity, so callers fall back to relaunching
     * this activity.
     */
    private static boolean isMainActivityExist(Context context) {
        try {
            return Util.isMainActivityExist(context);
        } catch (Exception e) {
            return false;
        }
    }

}
