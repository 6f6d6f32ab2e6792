/*
 * Hosts the novice challenge flow. It shows the index fragment and receives the outcome through
 * NewChallengeCallback, then shows a finish or error fragment or closes itself. Outcome codes are
 * written to preferences under key_new_challenge_status. On success it requests the reward with a
 * signed, timestamped call and retries once using the device clock if the server answers with a
 * sign error. The rewardRetried flag is the only mutable state and lasts for the activity
 * instance.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.withdraw.WithdrawConstants;
import com.game.matrix_pixelmoney.model.BooleanResult;

import rx.Subscriber;

public class NewChallengeActivity extends BaseFragmentActivity implements NewChallengeCallback {

    /**
     * Static entry point; FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context
     * such as an application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NewChallengeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.new_challenge_activity);
        // The activity passes itself as the callback, so the index fragment reports its outcome to
        // onChallengeResult.
        NewChallengeIndexFragment fragment = NewChallengeIndexFragment.newInstance(this);
        // Fills activity_container, which the finish and error fragments later replace.
        PageNavigator.replaceFragment(getSupportFragmentManager(), R.id.activity_container, fragment);
        StatRecorder.recordEvent("path_newready", "new_challenge_page_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Outcome codes: 1 success, 2 error, 3 cancel, 4 timeout; any other value does nothing.
     * Success, cancel and timeout store status 2, 3 and 4. Error stores nothing and keeps the
     * activity open on the error page.
     */
    @Override
    public void onChallengeResult(int result) {
        if (result == 1) {
            TLog.i("pixelmoney", "finish new challenge");
            PrefUtil.setKey("key_new_challenge_status", 2);
            NewChallengeFinishFragment fragment = new NewChallengeFinishFragment();
            PageNavigator.replaceFragment(getSupportFragmentManager(), R.id.activity_container, fragment);
            // Seconds from the server-synced clock through integer division, e.g. 12,345 ms
            // becomes 12.
            sendReward(ServerTimeManager.getInst().currentTimeMillis() / 1000);
            // The broadcast goes out right away, before the reward request has answered.
            sendBroadcast(new Intent(WithdrawConstants.CASH_CHANGED_ACTION));
        } else if (result == 2) {
            TLog.i("pixelmoney", "error in new challenge");
            NewChallengeErrorFragment errorFragment = NewChallengeErrorFragment.newInstance();
            PageNavigator.replaceFragment(getSupportFragmentManager(), R.id.activity_container, errorFragment);
        } else if (result == 3) {
            TLog.i("pixelmoney", "cancel new challenge");
            PrefUtil.setKey("key_new_challenge_status", 3);
            finish();
        } else if (result == 4) {
            TLog.i("pixelmoney", "new challenge timeout");
            PrefUtil.setKey("key_new_challenge_status", 4);
            finish();
        }
    }

    /**
     * Allows one sign-error retry per activity instance. It is never reset, so a second 4002 ends
     * in the failure toast.
     */
    private boolean rewardRetried = false;

    /**
     * The sign is derived from the endpoint path and the same timestamp sent in the request, so
     * both come from one value and a retry recomputes both.
     */
    private void sendReward(long timestamp) {
        String sign = NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/finish_novice_challenge", String.valueOf(timestamp));

        NetHandler.createService(NewChallengeService.class)
                .finishNoviceChallenge(AccountUtil.getAuthToken(), sign, timestamp)
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport failures are not retried; they only show a toast and write a log.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "领取奖励失败，请检查网络");
                        TLog.e("pixelmoney", "new challenge sendReward onError: %s", e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> booleanResultBaseResponse) {
                        // Success needs all four: a response, code 2000, a result body and res
                        // true. Nothing is shown on success.
                        final boolean success = booleanResultBaseResponse != null
                                && booleanResultBaseResponse.resultCode == 2000
                                && booleanResultBaseResponse.result != null
                                && booleanResultBaseResponse.result.res;

                        final boolean signError = booleanResultBaseResponse != null
                                && booleanResultBaseResponse.resultCode == 4002;
                        // retry once with the local clock when the server rejects the sign
                        if (signError && !rewardRetried) {
                            StatRecorder.recordEvent("path_tech", "retry_reward_for_sign_error");
                            rewardRetried = true;
                            // Trace: first reply 4002 with rewardRetried false sets the flag,
                            // resends with System.currentTimeMillis()/1000 and drops this reply. A
                            // second 4002 falls through to the branch below.
                            sendReward(System.currentTimeMillis() / 1000);
                            return;
                        }

                        if (!success) {
                            // signError here means the one retry has already been used.
                            if (signError) {
                                StatRecorder.recordEvent("path_tech", "retry_reward_for_sign_step_2_error");
                                ToastUtil.showMessageInCenter(getContext(), "领取奖励失败，服务器验证不通过");
                                TLog.e("pixelmoney", "new challenge sendReward verify sign error");
                            } else {
                                ToastUtil.showMessageInCenter(getContext(), "领取奖励失败，服务器存在问题");
                                TLog.e("pixelmoney", "new challenge sendReward return error");
                            }
                        }
                    }
                });
    }

    /**
     * Used inside the anonymous Subscriber, where this would refer to the subscriber rather than
     * the activity.
     */
    private Context getContext() {
        return this;
    }
}
