/*
 * Runs a logout request off the main thread and applies its outcome on the main thread through
 * AsyncTask. onPreExecute shows a non-cancelable progress dialog unless the logout is a kick-off.
 * doInBackground calls LoginHelper.authLogout with one retry. onPostExecute maps the result to a
 * code that chooses between clearing the account and showing an error toast. AccountManager hears
 * of success or failure, with the kick-off flag passed on.
 */
package com.daltedex.dialer.base.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class LogoutTask extends AsyncTask<Void, Void, LogoutResult> {

    private static final String TAG = "NEW_LOGIN LogoutTask";

    private Context mContext;
    private ProgressDialog dialog;
    private boolean mIsKickOff;

    LogoutTask(Context context, boolean isKickOff) {
        this.mContext = context;
        this.mIsKickOff = isKickOff;

    }

    @Override
    protected LogoutResult doInBackground(Void... params) {
        TLog.e(TAG, "before logout, has cookie: %s", !TextUtils.isEmpty(AccountManager.getInst().getCookie()));

        // A null result counts as no reply. It gets one second attempt 500 ms later, and a second
        // null reaches onPostExecute as code 10000.
        LogoutResult result = LoginHelper.authLogout();
        if (result == null) {
            // retry once after a short pause
            try {
                // An interrupt only cuts the pause short, and the retry still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            result = LoginHelper.authLogout();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TLog.e(TAG, "onPreExecute in isKickOff: %s", mIsKickOff);
        // A kick-off logout runs without a dialog, so dialog stays null in that case.
        if (!mIsKickOff) {
            try {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage(mContext.getString(R.string.base_personal_center_logout));
                dialog.setCancelable(false);
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                TLog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onPostExecute(LogoutResult result) {
        Context context = mContext;
        final int resultCode;
        if (result == null) {
            resultCode = 10000;
        } else {
            // A 2000 reply without a cookie is not accepted as success. It becomes 5001, falls to
            // the default error toast, and then triggers onLogoutFailed.
            resultCode = result.getResultCode() == 2000 && TextUtils.isEmpty(result.getCookie()) ? 5001 : result.getResultCode();
        }
        TLog.e(TAG, "onPostExecute resultCode: %s", resultCode);
        switch (resultCode) {
            // result is non-null here because null was mapped to 10000 above. The new cookie goes
            // to AccountManager, the stored user id and secret are cleared, and a logout broadcast
            // goes to AccountChangeReceiverForTools.
            case 2000:
                TLog.e(TAG, "onPostExecute has new cookie: %s", !TextUtils.isEmpty(result.getCookie()));
                AccountManager.getInst().logout(context, result.getCookie());
                PrefEssentialUtil.setKey("account_user_id", "");
                AccountManager.getInst().onLogoutSuccess(mIsKickOff);
                Intent intent = new Intent(context, AccountChangeReceiverForTools.class);
                intent.setAction("com.daltedex.dialer.base.account.logout");
                context.sendBroadcast(intent);
                PrefEssentialUtil.setKey("seattle_tp_secret", "");
                PrefEssentialUtil.setKey("account_user_id", "");
                break;
            case 4003:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_invalid_token);
                // Records the stored cookie and the result object for the invalid-token case.
                Map<String, Object> params = new HashMap<>();
                params.put("logout_failure_token", PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
                params.put("logout_failure_code", result);
                StatRecorder.record("path_logout", params);
                break;
            case 10000:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_network_error);
                break;
            default:
                ToastUtil.showMessage(context, R.string.base_personal_center_logout_default_error);
                break;
        }
        if (resultCode != 2000) {
            AccountManager.getInst().onLogoutFailed(mIsKickOff);
        }
        // Catches any failure to dismiss, including the kick-off case where no dialog was created.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }
}
