/*
 * Collects a phone number and an auth code, sends both requests to LoginHelper on a network
 * background thread, and applies the results on the UI thread. Every visible outcome is shown
 * through access$400, which writes the hint line. The activity records user actions as a behaviour
 * string along with the last result code, and onDestroy posts both to statistics with the entry
 * source and exitByHome. On success LoginHelper.onLoginSucceed runs and the screen closes; on
 * failure AccountManager is told and an error hint is shown.
 */
package com.daltedex.dialer.base.account;

import static com.daltedex.dialer.base.account.LoginConst.LOGIN_BACK_DIALOG_CANCEL;
import static com.daltedex.dialer.base.account.LoginConst.PATH_LOGIN;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone login: the user types a phone number, has an auth code sent (by text message first, then
 * by voice call), types it and confirms. Back asks before leaving. The clicks go through
 * LoginActivityClosure5, the back dialog's buttons through LoginActivityClosure8 and 9.
 */
public class LoginActivity extends Activity {

    /**
     * True while leaving the screen would be by the home key rather than by login or exit.
     */
    static boolean exitByHome;

    EditText mPhoneNumber;
    EditText mAuthCode;
    TextView mGetAuthCode;
    View mPhoneAction;
    private View mConfirm;
    private TextView mHint;
    /**
     * Counts successful auth code sends on this screen; failed sends are not counted.
     */
    int mGetAuthCodeTimes;
    /**
     * The entry source taken from the intent; it is null when the extra is absent and is sent
     * unchanged with the statistics.
     */
    String mLoginFrom;
    /**
     * Starts at RESULT_CODE_INIT and changes only after a login reply, so the statistics show
     * whether a login was ever answered.
     */
    int mResultCode = LoginConst.RESULT_CODE_INIT;
    /**
     * Grows by one action:count; entry per recorded action and is sent whole in onDestroy.
     */
    private final StringBuilder mBehavioralSequence = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mLoginFrom = getIntent().getStringExtra(LoginConst.LOGIN_FROM);
        mPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mAuthCode = (EditText) findViewById(R.id.auth_code);
        mGetAuthCode = (TextView) findViewById(R.id.action);
        mPhoneAction = findViewById(R.id.delete_phone);
        mConfirm = findViewById(R.id.confirm);
        mHint = (TextView) findViewById(R.id.error_hint);

        View.OnClickListener listener = new LoginActivityClosure5(this);
        // One listener instance serves all six views and tells them apart itself. Each id must
        // exist in the layout, or findViewById returns null and this line throws.
        for (int id : new int[]{R.id.delete_phone, R.id.action, R.id.error_hint, R.id.confirm, R.id.back, R.id.login_icon_2}) {
            findViewById(id).setOnClickListener(listener);
        }
        // The clear button shows only while there is a number to clear.
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneAction.setClickable(s.length() > 0);
                // INVISIBLE rather than GONE keeps the layout from shifting when the first digit
                // is typed.
                mPhoneAction.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // The first hint is a normal one that names the app by its launcher label.
        access$400(this, getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
        // Set on every creation; onDestroy reports whatever value it holds at that point.
        exitByHome = true;
        StatRecorder.recordEvent(PATH_LOGIN, LoginConst.ENTER_LOGIN_PAGE);
    }

    /**
     * Shows a hint under the fields; an error one stands out in its colour.
     */
    static void access$400(LoginActivity activity, String hint, boolean isError) {
        activity.mHint.setText(hint);
        // The colour is set on every call, so a normal hint shown after an error loses the error
        // colour.
        activity.mHint.setTextColor(activity.getResources().getColor(isError ? R.color.login_hint_error : R.color.login_hint_normal));
    }

    void appendBehavioralSequence(String action, int count) {
        // Example: action "a" with count 1 and then "b" with count 2 leave "a:1;b:2;".
        mBehavioralSequence.append(action).append(':').append(count).append(';');
    }

    void sendValidateByMsg() {
        sendValidate(false);
    }

    void sendValidateByVoice() {
        sendValidate(true);
    }

    private void sendValidate(final boolean voice) {
        // Trimmed, so a number made only of spaces counts as empty.
        final String phone = mPhoneNumber.getText().toString().trim();
        // Recorded before validation, so attempts with an empty number also appear in the
        // sequence.
        appendBehavioralSequence(voice ? LoginConst.LOGIN_GET_VOICE_AUTHCODE : LoginConst.LOGIN_GET_AUTHCODE, 1);
        if (TextUtils.isEmpty(phone)) {
            access$400(this, getString(R.string.login_phone_empty), true);
            // The button is enabled again on every exit path, here and after the reply, so a
            // failed attempt can be retried.
            mGetAuthCode.setEnabled(true);
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A blocking request made on the NETWORK background thread. The result goes back
                // through runOnUiThread because the views may only be touched on the main thread.
                final int resultCode = LoginHelper.sendVerification(phone, voice);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetAuthCode.setEnabled(true);
                        if (resultCode != LoginConst.RESULT_CODE_OK) {
                            access$400(LoginActivity.this, getString(errorText(resultCode)), true);
                            return;
                        }
                        // Only a successful send is counted, and after it the button offers the
                        // voice code.
                        mGetAuthCodeTimes++;
                        mGetAuthCode.setText(R.string.login_get_voice_code);
                        access$400(LoginActivity.this, getString(voice ? R.string.login_voice_code_sent : R.string.login_code_sent), false);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    void login(final String number, final String code) {
        // Checks run in order, so an empty number is reported before an empty code. The inputs are
        // used exactly as passed.
        if (TextUtils.isEmpty(number)) {
            access$400(this, getString(R.string.login_phone_empty), true);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            access$400(this, getString(R.string.login_code_empty), true);
            return;
        }
        // Stays disabled until onLoginResult runs, which stops a second submission while a request
        // is in progress.
        mConfirm.setEnabled(false);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final LoginResponse response = LoginHelper.authLogin(number, code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(number, response);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private void onLoginResult(String number, LoginResponse response) {
        // Enabled again for both outcomes.
        mConfirm.setEnabled(true);
        // Kept for the statistics sent in onDestroy.
        mResultCode = response.getResultCode();
        if (response.isLoginSuc()) {
            // finish comes after onLoginSucceed, so the helper runs while the activity is still
            // open.
            LoginHelper.onLoginSucceed(this, response, number, LoginConst.LOGIN_TYPE_PHONE);
            finish();
        } else {
            AccountManager.getInst().onLoginVerifyFailed(mResultCode);
            access$400(this, getString(errorText(mResultCode)), true);
        }
    }

    static int errorText(int resultCode) {
        // Example: RESULT_CODE_NETWORK_ERROR maps to the network error text, and any code not
        // listed, success included, maps to the generic error text.
        switch (resultCode) {
            case LoginConst.RESULT_CODE_AUTH_VERIFICATION_EXPIRED:
                return R.string.login_error_code_expired;
            case LoginConst.RESULT_CODE_AUTH_AUTHORIZE_FAIL:
                return R.string.login_error_code_wrong;
            case LoginConst.RESULT_CODE_PHONE_FORMAT_ERROR:
                return R.string.login_error_phone_format;
            case LoginConst.RESULT_CODE_NETWORK_ERROR:
                return R.string.login_error_network;
            default:
                return R.string.login_error_other;
        }
    }

    /**
     * Asks before leaving: OK exits (LoginActivityClosure8), Cancel stays (LoginActivityClosure9).
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone never closes the screen; only
        // the dialog's buttons decide.
        TDialog dialog = TDialog.getDefaultDialog(this, 2, null, getString(R.string.login_back_dialog_content));
        dialog.setOnPositiveBtnClickListener(new LoginActivityClosure8(this, dialog));
        dialog.setOnNegativeBtnClickListener(new LoginActivityClosure9(this, dialog));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Dismissing the dialog without pressing a button only records the cancel, and the
                // screen stays open.
                appendBehavioralSequence(LOGIN_BACK_DIALOG_CANCEL, 1);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Statistics are posted here, so they cover every way the screen closes, including the
        // finish after a successful login.
        Map<String, Object> params = new HashMap<>();
        params.put(LoginConst.STAT_LOGIN_FROM, mLoginFrom);
        params.put(LoginConst.LOGIN_RESULT, mResultCode);
        params.put("sequence", mBehavioralSequence.toString());
        params.put("exit_by_home", exitByHome);
        StatRecorder.record(PATH_LOGIN, params);
        super.onDestroy();
    }
}
