/*
 * Home screen activity that sends a numeric or named target from its launch intent to one of the
 * feature screens once the user is logged in, and records where the launch came from. On creation
 * it loads resources in the background and registers an account listener that reports each
 * verified login to the server. It then shows a warning dialog, either from a locally stored
 * force-exit message or, when there is none, from a notice fetched over the network. The resumed
 * and floatGuidePending flags let tryShowFloatGuide hold the overlay-permission dialog until
 * onResume, and the settings screen that dialog opens reports back through onActivityResult under
 * request code 1102. Clicks pass through the auto-track aspect before they reach onViewClick.
 */
package com.game.matrix_pixelmoney;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.util.NetUtil;
import com.daltedex.module_pixelpaint.basegame.GameBaseActivity;
import com.daltedex.module_pixelpaint.basegame.end.WaitingDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.data.InitResourceRunnable;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.webview.WebViewLauncher;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.floatwindow.FloatOpenDialogFragment;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;
import com.game.matrix_pixelmoney.guide.GuideManager;
import com.game.matrix_pixelmoney.index.IndexApi;
import com.game.matrix_pixelmoney.index.model.NotifyLoginParam;
import com.game.matrix_pixelmoney.ranking.RankingActivity;
import com.game.matrix_pixelmoney.secretbook.SecretBookActivity;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;
import com.game.matrix_pixelmoney.warning.AppNotice;
import com.game.matrix_pixelmoney.warning.ForceExitPrefs;
import com.game.matrix_pixelmoney.warning.NoticeApi;
import com.game.matrix_pixelmoney.warning.WarningDialogFragment;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listens for clicks itself; the only view bound to it is rule_tv, in bindRuleButton.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    // Target names; the index is the numeric target id
    public static final String[] targetNames = {"", "cash", "base_game", "advance_game", "rank", "tools_store", "gashapon", "miji", "daily_task"};
    /**
     * Pending notice request from showWarningIfNeeded; it stays null when the force-exit path
     * returns early, so onDestroy checks for null before unsubscribing.
     */
    private Subscription warningSubscription;
    /**
     * Created in onCreate and released in onDestroy, so onDestroy assumes onCreate got that far.
     */
    private GuideManager guideHelper;
    /**
     * True between onResume and onPause; tryShowFloatGuide reads it to decide whether the dialog
     * can be added now.
     */
    private boolean resumed;
    /**
     * Set when a float guide is requested while paused, and cleared and acted on in the next
     * onResume, so at most one deferred dialog is shown.
     */
    private boolean floatGuidePending = false;

    /**
     * Registered in onCreate and removed in onDestroy; only the verify callback does anything.
     */
    private IAccountListener accountListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String action) {
        }

        @Override
        public void onLoginVerifySuccess(LoginResponse loginResponse) {
            // A non-empty WeChat extension in the response marks a WeChat login, and its value is
            // forwarded; any other login is reported as type "phone".
            NotifyLoginParam param = new NotifyLoginParam();
            if (!TextUtils.isEmpty(loginResponse.getWeixinExt())) {
                param.type = "weixin";
                param.weixinExt = loginResponse.getWeixinExt();
            } else {
                param.type = "phone";
            }

            final retrofit2.Call<BaseResponse> call = NetHandler.createService(IndexApi.class)
                    .loginCall(AccountUtil.getAuthToken(), param);

            // execute() blocks the calling thread until the server answers; a failure is only
            // logged, so the login itself still stands.
            try {
                call.execute();
            } catch (Exception e) {
                TLog.e("pixelmoney", "login sync failed!!! %s", e.getMessage());
            }
        }
    };

    /**
     * Numeric-target shortcut with no source tag, so handleIntent records no launch statistic for
     * it.
     */
    public static void launch(Context context, int target) {
        context.startActivity(createIntent(context, target, null));
    }

    public static Intent createIntent(Context context, int target, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with NEW_TASK reuses a running instance, which then gets the intent in
        // onNewIntent rather than onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_target", target);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("extra_from", from);
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * Stores the target as a String under the same key that createIntent fills with an int, so
     * handleIntent has to accept both forms.
     */
    public static Intent createTargetIntent(Context context, String target, String from) {
        Intent intent = new Intent(context, MainActivity.class);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);

        setContentView(com.daltedex.module_pixelpaint.R.layout.main_activity);
        bindRuleButton();
        // Resource loading goes to BackgroundExecutor, so onCreate does not wait for it.
        BackgroundExecutor.execute(new InitResourceRunnable(null), BackgroundExecutor.ThreadType.POST_UI);
        AccountUtil.registerListener(accountListener);
        StatRecorder.recordEvent("path_homepage", "home_page_show");
        showWarningIfNeeded();
        guideHelper = new GuideManager(this);
        // Routing runs last, after the warning check and the guide manager, so a launch target
        // opens on top of the home screen's dialogs.
        handleIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs routing again for intents delivered to the existing instance.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // getIntExtra returns the default 0 when the extra is missing or stored as a String, which
        // sends string targets to the name lookup below.
        int targetInt = intent.getIntExtra("extra_target", 0);
        if (targetInt == 0) {
            // The target may also be given by name
            final String targetUrl = intent.getStringExtra("extra_target");
            // Linear search of targetNames; for example "gashapon" matches index 6. The empty
            // entry at index 0 can never match because the text is already known to be non-empty,
            // and an unknown name leaves the target at 0, so nothing opens.
            if (!TextUtils.isEmpty(targetUrl)) {
                final int length = targetNames.length;
                for (int i = 0; i < length; i++) {
                    if (TextUtils.equals(targetUrl, targetNames[i])) {
                        TLog.i("MainActivity", "find target: %s, %s", targetUrl, i);
                        targetInt = i;
                        break;
                    }
                }
            }
        }

        // A target is ignored while logged out, but the launch statistic below is still recorded.
        if (targetInt > 0 && AccountUtil.isLogged()) {
            switch (targetInt) {
                case 1:
                    CashHomeActivity.start(getActivityContext());
                    break;
                case 2:
                    // While a base game is running and the player is not enrolled in it, a waiting
                    // dialog is shown in place of the game screen.
                    if (BaseGameManager.getInstance().isGamePlaying() && !BaseGameManager.getInstance().getPreGameInfo().isBaoming) {
                        if (getSupportFragmentManager() != null) {
                            getSupportFragmentManager().beginTransaction().add(WaitingDialog.instance(), "WaitingDialog").commitAllowingStateLoss();
                        }
                    } else {
                        GameBaseActivity.start(BaseUtil.getAppContext());
                    }
                    break;
                case 3:
                    // The advance game needs the "key_advance_entry_permit" flag; without it the
                    // user only sees a toast.
                    if (!PrefUtil.getKeyBoolean("key_advance_entry_permit", false)) {
                        ToastUtil.showMessageInCenter(getActivityContext(), "您还未取得资格，赶紧去赚1分钱吧");
                    } else {
                        // Outside debug mode, a player whose "finish_<gameId>" flag is set for the
                        // running game gets a toast and the break leaves the switch without
                        // starting the game; for example, game id 5 checks "finish_5".
                        if (!NetUtil.isDebug && AdvanceGameManager.getInstance().isGamePlaying() && PrefUtil.getKeyBoolean("finish_" + AdvanceGameManager.getInstance().getCurrentGameId(), false)) {
                            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "您已完成本场比赛，请等待其他人完成后方可进入！");
                            break;
                        }
                        GameAdvanceActivity.start(BaseUtil.getAppContext(), false);
                    }
                    break;
                case 4:
                    RankingActivity.launch(getActivityContext());
                    break;

                case 5:
                    ToolStoreActivity.startToolStore(getActivityContext());
                    break;

                case 6:
                    GashaponActivity.start(getActivityContext());
                    break;
                case 7:
                    SecretBookActivity.start(getActivityContext());
                    break;
                case 8:
                    DailyTaskActivity.start(getActivityContext());
                    break;
            }

        }

        final String from = intent.getStringExtra("extra_from");
        if (!TextUtils.isEmpty(from)) {
            // The target is read back as a String, so a numeric target is logged as null here.
            final String targetUrl = intent.getStringExtra("extra_target");
            Map<String, Object> args = new HashMap<>();
            args.put("event", "start_home_page");
            args.put("from", from);
            args.put("target", targetUrl);
            StatRecorder.record("path_homepage", args);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1102 is the request made by floatPermissionListener; canDrawOverlays exists only
        // from Android M, so older versions skip the check.
        if (requestCode == 1102 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean allow = Settings.canDrawOverlays(this);
            TLog.i("float", "float: allow: %s", allow);
            // Only a granted permission turns the float window on; a denial leaves it as it was.
            if (allow) {
                FloatWindowManager.getInstance().setFloatOpen(true);
                StatRecorder.recordEvent("path_ball", "user_open_float_ball_permission");
            }
        }
    }

    private void bindRuleButton() {
        findViewById(com.daltedex.module_pixelpaint.R.id.rule_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Shows first and then hides again if overlay permission is missing, so the window stays
        // hidden until permission is granted.
        FloatWindowManager.getInstance().show();
        // Hide the float window again when overlay permission is missing
        if (FloatWindowManager.getInstance().isShowing() && !FloatWindowManager.getInstance().isPermissionEnabled()) {
            FloatWindowManager.getInstance().hide();
        }
        // Shows a guide that was requested while the activity was paused, now that fragment
        // transactions can be committed.
        if (floatGuidePending) {
            floatGuidePending = false;
            showFloatGuideDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        // Same behavior as the superclass.
        super.onBackPressed();
    }

    private void showWarningIfNeeded() {
        // A stored force-exit message takes priority and skips the network fetch.
        final String event = ForceExitPrefs.getForceExitContent();
        if (!TextUtils.isEmpty(event)) {
            final WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(event, "force_exit");
            getSupportFragmentManager().beginTransaction().add(warningDialogFragment, "WarningDialogFragment").commitAllowingStateLoss();
            return;
        }
        // Requests the notice with the app's version code on the I/O scheduler and handles the
        // reply on the main thread, where the dialog can be added.
        warningSubscription = NetHandler.createService(NoticeApi.class)
                .fetchAppNotice(AccountUtil.getAuthToken(), BaseUtil.getBasePackageInfo().versionCode, 2)
                .compose(new BaseResponseTransformer<AppNotice>())
                .subscribeOn(BackgroundExecutor.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppNotice>() {
                    @Override
                    public void call(AppNotice appNotice) {
                        final String msg = appNotice.getMessage();
                        TLog.i("MainActivity", "warning msg got %s", msg);
                        // An empty message means there is no notice, so no dialog is shown.
                        if (!TextUtils.isEmpty(msg)) {
                            final WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(msg, appNotice.getEvent());
                            getSupportFragmentManager().beginTransaction().add(warningDialogFragment, "WarningDialogFragment").commitAllowingStateLoss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged and the home screen stays usable.
                        TLog.e("MainActivity", "load warning msg error : " + throwable);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops the listener and cancels a notice request still in flight, so neither calls back
        // into this destroyed activity.
        super.onDestroy();
        AccountUtil.unregisterListener(accountListener);
        if (warningSubscription != null) {
            if (!warningSubscription.isUnsubscribed()) {
                warningSubscription.unsubscribe();
            }
            warningSubscription = null;
        }
        guideHelper.release();
    }

    /**
     * Static join-point descriptor for onClick, built once in the block below and reused for every
     * click.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.MainActivity", "android.view.View", "v", "", "void"), 347);
    }

    // Run by HandleRuleClickClosure when the auto-track aspect proceeds with the click.
    static final void handleRuleClick(MainActivity host, View v, JoinPoint joinPoint) {
        // Performs the actual click handling for the aspect.
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleRuleClick through the closure.
    @Override
    public void onClick(View v) {
        // Each click gets its own join point that carries this activity and the view.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        // The closure receives the activity, the view and the join point in this order.
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new HandleRuleClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // Rapid repeat clicks are dropped before any view is checked.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == com.daltedex.module_pixelpaint.R.id.rule_tv) {
            // Opens the rules page bundled in the app's assets.
            WebViewLauncher.openUrl("file:///android_asset/rule.html");
        }
    }

    /**
     * Safe to call while paused; the dialog is then held until onResume.
     */
    public void tryShowFloatGuide() {
        if (resumed) {
            showFloatGuideDialog();
        } else {
            floatGuidePending = true;
        }
    }

    private void showFloatGuideDialog() {
        FloatOpenDialogFragment dlg = FloatOpenDialogFragment.newInstance(floatPermissionListener);
        // Not cancelable, so the user has to pick one of the two buttons.
        dlg.setCancelable(false);
        getSupportFragmentManager().beginTransaction()
                .add(dlg, "float_guide").commitAllowingStateLoss();
    }

    /**
     * Left button opens the system overlay settings for this package; right button only records
     * the refusal.
     */
    private DialogOnClickListener floatPermissionListener = new DialogOnClickListener() {

        @Override
        public void onLeftClick() {
            StatRecorder.recordEvent("path_ball", "user_agree_open_float_ball_setting_page");
            try {
                // The result comes back in onActivityResult under request code 1102.
                Intent floatPermissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                MainActivity.this.startActivityForResult(floatPermissionIntent, 1102);
            } catch (Exception e) {
                // If the settings screen cannot be opened, the float window is still switched on
                // and a toast asks the user to grant the permission in system settings.
                FloatWindowManager.getInstance().setFloatOpen(true);
                ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "请务必在系统设置开启悬浮窗权限");
            }

        }

        @Override
        public void onRightClick() {
            StatRecorder.recordEvent("path_ball", "user_deny_open_float_ball_setting_page");
        }

    };

    /**
     * Gives the activity itself as the context for starting screens and showing toasts.
     */
    private Context getActivityContext() {
        return this;
    }
}
