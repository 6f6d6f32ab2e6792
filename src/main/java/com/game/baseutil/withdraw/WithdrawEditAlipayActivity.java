/*
 * Collects the Alipay account, name, ID-card and phone input, and enables submit only while the
 * four values form a valid AlipayInfo. Submitting arms a 15-second timeout, shows a blocking
 * progress HUD and uploads the encrypted info. Two seconds later it reads the account back and
 * returns it as RESULT_OK only when the stored alipayName matches. Clicks flow from onClick
 * through the auto-track aspect and a closure into static handleClick. The ending paths go through
 * finish, which cancels the timeout and dismisses the HUD.
 */
package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.withdraw.model.AlipayInfo;
import com.game.baseutil.withdraw.model.AlipayQueryResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawEditAlipayActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused as the static part of each onClick join
     * point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private EditText alipayInput;
    private EditText nameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private View submitButton;
    /**
     * Holds the last valid input, or null while any field makes AlipayInfo invalid; submit, upload
     * and verification all read it.
     */
    private AlipayInfo alipayInfo;
    /**
     * Created lazily by showProgress and reused across submits.
     */
    private KProgressHUD progressHud;

    static {
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("WithdrawEditAlipayActivity.java", WithdrawEditAlipayActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.WithdrawEditAlipayActivity", "android.view.View", "v",
                        "", "void"), 98);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_edit_alipay_activity);
        initViews();
        StatRecorder.recordEvent("path_payment", "edit_alipay_page_show");
    }

    private void initViews() {
        findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.func_bar_title)).setText("填写收款信息");

        alipayInput = (EditText) findViewById(R.id.alipay_input);
        nameInput = (EditText) findViewById(R.id.name_input);
        idCardInput = (EditText) findViewById(R.id.shenfenzheng_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        // Listeners are attached only after all four inputs are looked up, because each callback
        // reads every field through refreshSubmitState.
        alipayInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        idCardInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // Runs once before any typing, so submit starts disabled while the fields are empty.
        refreshSubmitState();
    }

    /**
     * This is a field initializer, so the watcher exists before onCreate runs, and one instance
     * serves all four inputs.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Rebuilds AlipayInfo from all four fields on every edit. It is the only place that sets
     * alipayInfo, and it updates the button in the same branch, so an enabled submit always has a
     * non-null alipayInfo behind it.
     */
    private void refreshSubmitState() {
        AlipayInfo info = AlipayInfo.generate(alipayInput.getText().toString(),
                nameInput.getText().toString(),
                idCardInput.getText().toString(),
                phoneInput.getText().toString());

        TLog.i("withdraw", "checkEditStatus: %s", info);
        if (info.isValid()) {
            alipayInfo = info;
            submitButton.setEnabled(true);
        } else {
            alipayInfo = null;
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatRecorder.recordEvent("path_payment", "edit_alipay_page_back_click");
    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(WithdrawEditAlipayActivity activity, View v, JoinPoint joinPoint) {
        // Returns early when ClickUtils.isFastClick reports a rapid repeat, so such a click
        // neither navigates nor submits.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.func_bar_back) {
            activity.onBackPressed();
        } else if (id == R.id.submit) {
            StatRecorder.recordEvent("path_payment", "submit_alipay_info");
            // Shows a format hint instead of uploading when no valid info is cached.
            if (activity.alipayInfo == null) {
                ToastUtil.showMessageInCenter(activity.getContext(), "请输入正确格式的信息");
            } else {
                // The timeout is scheduled before the request, so a stalled upload or verification
                // still ends the screen after 15 × 1000 = 15000 ms. finish removes it if the flow
                // ends first.
                activity.uploadTimeoutTask = activity.new UploadTimeoutTask();
                UiThreadExecutor.execute(activity.uploadTimeoutTask, 15 * 1000);
                activity.showProgress();
                activity.uploadAlipayInfo();
            }
        }
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        // The state order must match the closure's casts: activity, then view, then join point.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new WithdrawEditAlipayClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Declared as an inner class so run can toast and finish on this activity; handleClick
     * therefore creates it with activity.new.
     */
    class UploadTimeoutTask implements Runnable{

        @Override
        public void run() {
            TLog.i("withdraw", "upload alipayName info timeout");
            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
            finish();
        }
    }
    /**
     * Kept so finish can remove the pending timeout; it stays null until the first submit.
     */
    private UploadTimeoutTask uploadTimeoutTask;

    private void uploadAlipayInfo() {

        // The same value 1 goes to encrypt and to the _v query parameter.
        AlipayInfo encrypt = alipayInfo.encrypt(1);
        // Results are observed on the main thread because every callback shows a toast or finishes
        // the activity.
        NetHandler.createService(WithdrawApi.class)
                .setAlipayAccount(AccountUtil.getAuthToken(), 1, encrypt)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure ends the screen with a generic server-error toast, and
                        // finish also removes the timeout.
                        TLog.e("withdraw", "uploadInfo onError: %s", e.getMessage());
                        ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                        finish();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        onUploadResult(baseResponse);
                    }

                    private void onUploadResult(BaseResponse response) {
                        // Only resultCode 2000 counts as success; a null response or any other
                        // code closes the screen.
                        if (response == null || response.resultCode != 2000) {
                            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                            finish();
                            return;
                        }

                        // Verification starts 2000 ms later. Meanwhile the HUD stays up and the
                        // 15-second timeout keeps counting from the submit, so a slow read-back
                        // can still be cut off.
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                verifyAlipayAccount();
                            }
                        }, 2 * 1000);
                    }

                });
    }

    /**
     * Reads the bound account back to confirm the upload took effect. With a single response,
     * onNext runs before onCompleted, so the result is set first and finish follows whether or not
     * the names matched.
     */
    private void verifyAlipayAccount() {
        NetHandler.createService(WithdrawApi.class)
                .getAlipayAccount(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AlipayQueryResponse>>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError does not finish, so the HUD and the pending timeout remain until
                        // the timeout task fires and closes the screen.
                        ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:001");
                    }

                    @Override
                    public void onNext(BaseResponse<AlipayQueryResponse> response) {
                        onVerifyResult(response);
                    }

                    private void onVerifyResult(BaseResponse<AlipayQueryResponse> response) {

                        // A missing result is reported as code 003 and leaves RESULT_OK unset.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:003");
                            return;
                        }

                        // TextUtils.equals treats two nulls as equal. On a mismatch the screen
                        // shows code 002 and never calls setResult, so the caller receives
                        // RESULT_CANCELED once onCompleted finishes.
                        if (TextUtils.equals(response.result.alipayName, alipayInfo.alipayName)) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_zhifubao_info", alipayInfo);
                            setResult(RESULT_OK, intent);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:002");
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // finish is reached from the timeout, upload failures and verification completion.
        // Removing the callback keeps the timeout from toasting after the screen has closed.
        if (uploadTimeoutTask != null) {
            UiThreadExecutor.removeCallbacks(uploadTimeoutTask);
        }
        dismissProgress();
    }

    private void showProgress() {
        if (progressHud == null) {
            // The HUD is not cancellable, so a back press cannot hide it while a request is in
            // flight.
            progressHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在绑定...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        progressHud.show();
    }

    private void dismissProgress() {
        if (progressHud != null) {
            // Exceptions from dismiss are logged and swallowed, so a failing dismiss does not
            // propagate out of finish.
            try {
                progressHud.dismiss();
            } catch (Exception ex) {
                Log.i("withdraw", "!!!!!!!!!!!!!!!!!dismiss dialog crash " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    private Context getContext() {
        // Lets the anonymous subscribers and the timeout task refer to the activity as a Context.
        return this;
    }
}
