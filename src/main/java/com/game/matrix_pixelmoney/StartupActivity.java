/*
 * Splash screen that gates app start behind a privacy agreement, then makes sure the account has a
 * token and the device has been matched against the server before leaving. The flow is `onCreate`,
 * privacy dialogs, `onCreateImpl`, an optional permission request, and then `doCreate`. From
 * `doCreate` the code either activates the account (`mLoginListener` then `doMatch`) or goes
 * straight to `doMatch` or `onFinishCreate`. `onFinishCreate` starts server time init, whose
 * success callback calls `gotoMainActivity`. A 10 second `TimeoutRunnable` is the fallback exit.
 * `mMatched` is shared by every step and is persisted once a match completes.
 */
package com.game.matrix_pixelmoney;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.activity.StartupVerifier;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundDownloadManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.game.baseutil.DialogOnClickListener;
import com.game.matrix_pixelmoney.index.IndexApi;
import com.game.matrix_pixelmoney.index.PrivacyFirstDialogFragment;
import com.game.matrix_pixelmoney.index.PrivacySecondDialogFragment;
import com.game.matrix_pixelmoney.model.BooleanResult;
import com.game.matrix_pixelmoney.warning.ForceExitPrefs;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class StartupActivity extends FragmentActivity {
    private static final String TAG = "TPDStartupActivity";
    /**
     * Boolean pref; the privacy dialogs are shown on each launch until one of them is accepted.
     */
    private static final String KEY_ACCEPT_USER_AGREEMENT = "key_agree_user_agreement";
    /**
     * Persisted value of `mMatched`, read with 0 as the default so a fresh install starts in the
     * WAIT state.
     */
    public static final String KEY_MATCHED_NEW_INDEX_PAGE = "key_matched_new_index_page";
    /**
     * Stamped with the current time only when still 0, so it keeps the first launch time that
     * passed the agreement.
     */
    public static final String FIRST_INSTALL_TIME = "tp_first_install_time_20200313";
    /**
     * WAIT means no match result has been stored yet and `doMatch` must still run; YES and NO are
     * final results.
     */
    public static final int MATCHED_RESULT_WAIT = 0;
    public static final int MATCHED_RESULT_YES = 1;
    public static final int MATCHED_RESULT_NO = 2;

    private int mMatched;

    /**
     * Fallback exit, posted 10000 ms after `showProgressDialog`; unless removed it logs, shows a
     * toast, cancels itself and leaves through the same guarded `gotoMainActivity` as the normal
     * path.
     */
    class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            TLog.e(TAG, "loading timeout");
            ToastUtil.showMessage(getContext(), "timeout...");
            hideProgressDialog();
            gotoMainActivity();
        }
    }

    private TimeoutRunnable mTimeoutRunnable;

    private LottieAnimationView mBgLottie;
    private View mWaitingView;
    private TextView mHintView;

    /**
     * Server time callbacks. Success waits a further 2000 ms before leaving; waiting only swaps
     * the hint text on the UI thread.
     */
    private ServerTimeManager.ServerTimeInitListener mListener = new ServerTimeManager.ServerTimeInitListener() {
        @Override
        public void initSuccess() {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    gotoMainActivity();
                }
            }, 2000);
        }

        @Override
        public void onInitWaiting() {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mHintView != null) {
                        mHintView.setText("网络不佳，请监测网络");
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.layout_startup_waiting);
        mBgLottie = findViewById(R.id.bg);
        mWaitingView = findViewById(R.id.waiting);
        mHintView = findViewById(R.id.hint);

        // Both the looping background and the rotating indicator run while the dialogs,
        // permissions and network calls are pending.
        LottieAnimUtils.startLottieAnim(mBgLottie, "lottie_animations/base_game_bg", true);
        mWaitingView.startAnimation(getWaitingAnimation());

        // Nothing else in startup runs until the agreement is accepted; the dialog listeners call
        // `onCreateImpl` later.
        boolean userAgreedUserAgreement = PrefUtil.getKeyBoolean(KEY_ACCEPT_USER_AGREEMENT, false);
        if (!userAgreedUserAgreement) {
            showPrivacyFirstDialog();
        } else {
            onCreateImpl();
        }
    }

    private void onCreateImpl() {
        if (PrefUtil.getKeyLong(FIRST_INSTALL_TIME, 0) == 0) {
            PrefUtil.setKey(FIRST_INSTALL_TIME, System.currentTimeMillis());
        }

        // A stored YES or NO lets later launches skip the server match.
        mMatched = PrefEssentialUtil.getKeyInt(KEY_MATCHED_NEW_INDEX_PAGE, 0);

        // Only `READ_PHONE_STATE` is checked, but three permissions are requested together. The
        // early return defers `doCreate` to `onRequestPermissionsResult`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, PERMISSION_REQUEST_CODE);
                return;
            }
        }

        doCreate();
    }

    private Animation getWaitingAnimation() {
        // Spins around its own centre, one full turn every 5000 ms, repeating without end.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.INFINITE);
        animation.setDuration(5000);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * A missing token or a version change forces activation, and the match then runs from the
     * token callback. With a valid token, a WAIT state matches now, and otherwise finishing starts
     * at once.
     */
    private void doCreate() {
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            TLog.i(TAG, "no token, call new active");
            active();
        } else if (StartupVerifier.needUpgradeActive()) {
            TLog.i(TAG, "apk version change, call upgrade active");
            active();
        } else {
            if (mMatched == MATCHED_RESULT_WAIT) {
                doMatch(AccountUtil.getAuthToken());
            } else {
                onFinishCreate();
            }
        }
    }

    /**
     * This is the hand-off to leaving the screen, because the server time listener's success
     * triggers `gotoMainActivity`. Resources are prepared only for a YES match.
     */
    private void onFinishCreate() {
        ServerTimeManager.getInst().init(mListener);

        if (mMatched == MATCHED_RESULT_YES) {
            SoundDownloadManager.prepareResource();
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1213;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doCreate();
    }

    /**
     * The listener is registered before the environment setup, so the token callback that follows
     * activation is received. The timeout also bounds activation.
     */
    private void active() {
        AccountUtil.registerListener(mLoginListener);
        showProgressDialog();
        StartupVerifier.setupEnvironment(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing the timeout stop callbacks from reaching a destroyed
        // activity.
        super.onDestroy();
        AccountUtil.unregisterListener(mLoginListener);
        hideProgressDialog();
    }

    private IAccountListener mLoginListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String s) {

        }

        @Override
        public void onTokenUpdate(final String token) {
            TLog.i(TAG, "active finished, token received");
            // When a match result is already stored, the 1000 ms delayed match is skipped and
            // startup goes straight to finishing.
            ForceExitPrefs.clearForceExit();
            if (mMatched != MATCHED_RESULT_WAIT) {
                TLog.i(TAG, "has matched, return");
                onFinishCreate();
                return;
            }

            // 1s后请求服务器进行渠道匹配
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doMatch(token);
                }
            }, 1000, BackgroundExecutor.ThreadType.POST_UI);
        }
    };

    /**
     * Each identifier is sent Base64 encoded, or as an empty string when it is unavailable.
     * `Base64.DEFAULT` adds line breaks and a trailing newline to the encoded text.
     */
    private void doMatch(String token) {
        showProgressDialog();

        String imeiRes = "";
        String imei = Util.getImei();
        TLog.i(TAG, "imei: %s", imei);
        if (!TextUtils.isEmpty(imei)) {
            byte[] imeiBytes = Base64.encode(imei.getBytes(), Base64.DEFAULT);
            try {
                imeiRes = new String(imeiBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        String macRes = "";
        String mac = NetworkUtil.getMACAddress(getContext());
        TLog.i(TAG, "mac: %s", mac);
        if (!TextUtils.isEmpty(mac)) {
            byte[] macBytes = Base64.encode(mac.getBytes(), Base64.DEFAULT);
            try {
                macRes = new String(macBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        Observable<BaseResponse<BooleanResult>> observable = NetHandler.createService(IndexApi.class).checkMatch(token, imeiRes, macRes);
        // The call runs on a background scheduler and reports on the main thread. `onNext` sets
        // `mMatched`, then `onCompleted` persists it and calls `onFinishCreate`. `onError` only
        // sets NO in memory, so leaving is then up to the timeout runnable.
        observable.subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {
                        TLog.i(TAG, "call channel match finished, res: [%s]", mMatched);
                        PrefEssentialUtil.setKey(KEY_MATCHED_NEW_INDEX_PAGE, mMatched);
                        onFinishCreate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "call channel match onError: %s", e.getMessage());
                        e.printStackTrace();
                        mMatched = MATCHED_RESULT_NO;
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse<BooleanResult> response) {
                        TLog.i(TAG, "call channel match finished");
                        // A debug build or that exact version code forces YES without looking at
                        // the response.
                        if (BaseUtil.isDebugMode() || BaseUtil.getBasePackageInfo().versionCode == 6999) {
                            mMatched = MATCHED_RESULT_YES;
                        } else {
                            // Only `resultCode` 2000 with a non-null result is read. Its flag maps
                            // true to YES and false to NO, and any other response gives NO.
                            if (response != null && response.resultCode == 2000 && response.result != null) {
                                mMatched = response.result.res ? MATCHED_RESULT_YES : MATCHED_RESULT_NO;
                            } else {
                                mMatched = MATCHED_RESULT_NO;
                                TLog.e(TAG, "call channel match unexpected response");
                            }
                        }
                    }
                });
    }

    /**
     * Both the timeout and the server time success can call `gotoMainActivity`; this flag makes
     * only the first call act.
     */
    private boolean mIsGoMain = false;

    private void gotoMainActivity() {
        if (mIsGoMain) {
            return;
        }

        mIsGoMain = true;
        // `install_type` defaults to 1, but `shouldShowLandingPage` returns false here, so the
        // landing branch is skipped unless a subclass overrides it.
        boolean first = PrefUtil.getKeyInt("install_type", 1) == 1;
        if (first && shouldShowLandingPage()) {
            finish();
            return;
        } else if (mMatched == MATCHED_RESULT_YES) {
            // Only a YES match forwards the launch intent's extras to `MainActivity`.
            Intent intent = getIntent();
            parseIntent(intent);
        } else {
            // For NO or WAIT, only this extra info lookup runs before the activity finishes.
            BaseUtil.getExtraInfo("event_start_tab_activity");
        }

        finish();
    }

    public static final String EXTRA_TARGET = "extra_target";
    public static final String EXTRA_FROM = "extra_from";

    private void parseIntent(Intent intent) {
        // A non-empty string stored under `EXTRA_TARGET` selects the target intent. Otherwise the
        // int under that key, default 0, picks the screen.
        int target = intent.getIntExtra(EXTRA_TARGET, 0);
        String data = intent.getStringExtra(EXTRA_TARGET);
        String from = intent.getStringExtra(EXTRA_FROM);

        if (!TextUtils.isEmpty(data)) {
            startActivity(MainActivity.createTargetIntent(this, data, from));
        } else {
            startActivity(MainActivity.createIntent(this, target, from));
        }
    }

    /**
     * Shows no dialog and only arms the timeout. Only the first call posts it, because the field
     * stays set after that, even after `hideProgressDialog`.
     */
    private void showProgressDialog() {
        if (mTimeoutRunnable == null) {
            mTimeoutRunnable = new TimeoutRunnable();
            UiThreadExecutor.execute(mTimeoutRunnable, 10000);
        }
    }

    private void hideProgressDialog() {
        if (mTimeoutRunnable != null) {
            UiThreadExecutor.removeCallbacks(mTimeoutRunnable);
        }
    }

    public boolean shouldShowLandingPage() {
        return false;
    }

    private void showPrivacyFirstDialog() {
        PrivacyFirstDialogFragment fragment = PrivacyFirstDialogFragment.newInstance(mFirstDialogListener);
        // `commitAllowingStateLoss` lets the dialog be added even after the activity state has
        // been saved, without throwing.
        getSupportFragmentManager().beginTransaction().add(fragment, "privacy_first").commitAllowingStateLoss();
    }

    private void showPrivacySecondDialog() {
        PrivacySecondDialogFragment fragment = PrivacySecondDialogFragment.newInstance(mSecondDialogListener);
        getSupportFragmentManager().beginTransaction().add(fragment, "privacy_second").commitAllowingStateLoss();
    }

    /**
     * Left accepts the agreement and continues startup; right escalates to the second dialog
     * instead of exiting.
     */
    private DialogOnClickListener mFirstDialogListener = new DialogOnClickListener() {
        @Override
        public void onLeftClick() {
            PrefUtil.setKey(KEY_ACCEPT_USER_AGREEMENT, true);
            onCreateImpl();
        }

        @Override
        public void onRightClick() {
            showPrivacySecondDialog();
        }
    };

    /**
     * Left accepts and continues; right declines and closes the app's startup screen without
     * saving acceptance.
     */
    private DialogOnClickListener mSecondDialogListener = new DialogOnClickListener() {
        @Override
        public void onLeftClick() {
            PrefUtil.setKey(KEY_ACCEPT_USER_AGREEMENT, true);
            onCreateImpl();
        }

        @Override
        public void onRightClick() {
            finish();
        }
    };

    /**
     * Returns the activity itself, for use inside inner and anonymous classes where `this` refers
     * to something else.
     */
    private Context getContext() {
        return this;
    }
}
