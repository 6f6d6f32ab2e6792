/*
 * Draw-button listener for GashaponActivity. onClick wraps the listener, view and join point in a
 * ClickInvocation handed to AutoTrackAspect.onViewClick, and handleClick does the work. When draws
 * remain, it starts the looping roll animation and the server draw side by side. The draw result
 * fills the activity's rollReady, drawCount and pendingReward fields. The animation callback polls
 * rollReady to end the loop and, once the popup finishes, shows the reward dialog.
 */
package com.game.matrix_pixelmoney.gashapon;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.matrix_pixelmoney.commons.NetworkRequestError;
import com.game.matrix_pixelmoney.gashapon.data.DrawInfo;
import com.game.matrix_pixelmoney.gashapon.data.GashaponDataHelper;
import com.game.matrix_pixelmoney.gashapon.data.PrizeItem;
import com.game.matrix_pixelmoney.gashapon.dialog.RewardDialogListener;
import com.game.matrix_pixelmoney.gashapon.dialog.SingleRewardDialogFragment;
import com.game.matrix_pixelmoney.reward.RewardHelper;

import com.daltedex.base.tplog.TLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class GashaponActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final GashaponActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GashaponActivity.java", GashaponActivity$2.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.gashapon.GashaponActivity$2", "android.view.View", "v", "", "void"), 97);
    }

    GashaponActivity$2(GashaponActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(GashaponActivity$2 listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_luckywheel", "gashapon_page_draw_btn_clk");
        // -1 is the value loadDrawCount's error handler stores, so this branch retries fetching
        // the count instead of drawing.
        if (listener.activity.drawCount == -1) {
            ToastUtil.showMessage(listener.activity, "网络不好，请稍后重试");
            listener.activity.loadDrawCount();
        } else if (listener.activity.drawCount == 0) {
            ToastUtil.showMessage(listener.activity, "老板请明天再来");
        } else {
            // Disabled so a second tap cannot overlap this draw; playPopupAnim's end listener
            // turns it back on.
            listener.activity.rollButton.setEnabled(false);
            // Hides the count text during the draw; the dialog's onDismiss shows it again.
            GashaponActivity.accessUpdateCountText(listener.activity, false);
            // The animation and the network draw start together; the roll keeps looping until one
            // of the two draw handlers below sets rollReady.
            GashaponActivity.accessPlayRollAnim(listener.activity, new GashaponCallback() {

                public boolean isAvailable() {
                    return listener.activity.rollReady;
                }

                public void refresh() {
                    // Reset first so the next draw's roll waits for its own result.
                    listener.activity.rollReady = false;
                    // A failed draw leaves this null, so the animation just ends with no dialog.
                    if (listener.activity.pendingReward != null) {
                        SingleRewardDialogFragment fragment = SingleRewardDialogFragment.newInstance(new PrizeItem[]{listener.activity.pendingReward}, listener.activity.drawCount);
                        fragment.setListener(new RewardDialogListener() {
                            public void onComplete() {
                                // Completing the dialog starts the activity's multi-prize draw
                                // sequence.
                                listener.activity.drawReward();
                            }

                            public void onDismiss() {
                                GashaponActivity.accessUpdateCountText(listener.activity, true);
                            }
                        });
                        // commitAllowingStateLoss lets the dialog be added even if the activity's
                        // state was already saved when the animation ended.
                        listener.activity.getSupportFragmentManager().beginTransaction().add(fragment, "SingleRewardDialogFragment").commitAllowingStateLoss();
                        RewardHelper.onRewardShown();
                    }
                }
            });
            // Both result and error are delivered on the main thread, where the animator listener
            // reads rollReady.
            Subscription subscription = GashaponDataHelper.drawGashapon(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DrawInfo>() {
                public void onRollResult(DrawInfo drawInfo) {
                    listener.activity.rollReady = true;
                    // The server's remaining count replaces the local one and is what the dialog
                    // and count text show next.
                    listener.activity.drawCount = drawInfo.getLeftTime();
                    // Only the first prize of the response is kept for the single-draw dialog.
                    listener.activity.pendingReward = drawInfo.getPrizes().get(0);
                }

                public void call(DrawInfo drawInfo) {
                    onRollResult(drawInfo);
                }
            }, new Action1<Throwable>() {
                public void onRollError(Throwable throwable) {
                    // Set even on failure so the looping roll can finish; pendingReward is cleared
                    // so no dialog appears.
                    listener.activity.rollReady = true;
                    listener.activity.pendingReward = null;
                    TLog.e(listener.activity.TAG, "roll error : %s", throwable.getMessage());
                    TLog.printStackTrace(throwable);
                    // A NetworkRequestError carries its own message for the user; any other error
                    // gets a generic retry toast.
                    if (throwable instanceof NetworkRequestError) {
                        ToastUtil.showMessage(listener.activity, ((NetworkRequestError) throwable).getErrorMsg());
                    } else {
                        ToastUtil.showMessage(listener.activity, "网络出错，请重试");
                    }
                }

                public void call(Throwable throwable) {
                    onRollError(throwable);
                }
            });
            // Tracked in the activity's composite alongside its count request.
            listener.activity.subscriptions.add(subscription);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // Same wrapping as the back listener, with ClickInvocation around the listener, view and
        // join point.
        aspect.onViewClick(new ClickInvocation(state).linkClosureAndJoinPoint(69648));
    }
}
