/*
 * Gashapon draw screen. It loads the day's remaining draw count, shows it under the roll button,
 * and plays a three-stage Lottie sequence for each draw: a looping roll, a pipeline, then a ball
 * popup. The stages chain through animator listeners, and a GashaponCallback ties them to the
 * data: isAvailable is polled on each roll repeat to decide when to leave the loop, and refresh
 * runs after the popup ends. The click listener classes drive single draws through drawCount,
 * pendingReward and rollReady, while drawReward runs a series of draws from a PrizeQueue and
 * collects them into one dialog.
 */
package com.game.matrix_pixelmoney.gashapon;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.AnimationUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.matrix_pixelmoney.gashapon.data.GashaponDataHelper;
import com.game.matrix_pixelmoney.gashapon.data.PrizeItem;
import com.game.matrix_pixelmoney.gashapon.data.PrizeQueue;
import com.game.matrix_pixelmoney.gashapon.dialog.RewardDialogListener;
import com.game.matrix_pixelmoney.gashapon.dialog.SingleRewardDialogFragment;
import com.game.matrix_pixelmoney.gashapon.widget.MiniRewardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GashaponActivity extends BaseAppCompatActivity {

    private LottieAnimationView rollAnimationView;
    private LottieAnimationView pipelineAnimationView;
    private LottieAnimationView popupAnimationView;
    private LinearLayout miniRewardsWrapper;
    ImageView rollButton;
    private TextView countText;

    /**
     * 0 until the count loads, -1 after loadDrawCount fails, otherwise the server's remaining
     * draws; the draw button branches on these three cases.
     */
    int drawCount = 0;
    /**
     * Prize from the latest single draw, or null after a failed draw so that no dialog is shown.
     */
    PrizeItem pendingReward;
    /**
     * Set when the single draw's result or error arrives and polled by the roll animation; reset
     * after the popup so the next draw waits for its own result.
     */
    boolean rollReady = false;

    /**
     * Holds the count and draw requests started from this screen.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    // Lets the separate click listener classes reach the private animation and count helpers.
    static void accessPlayRollAnim(GashaponActivity activity, GashaponCallback callback) {
        activity.playRollAnim(callback);
    }

    static void accessUpdateCountText(GashaponActivity activity, boolean show) {
        activity.updateCountText(show);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GashaponActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gashapon_layout);
        rollButton = findViewById(R.id.act_button);
        rollAnimationView = findViewById(R.id.roll_animation_view);
        pipelineAnimationView = findViewById(R.id.pipeline_animation_view);
        popupAnimationView = findViewById(R.id.popup_animation_view);
        miniRewardsWrapper = findViewById(R.id.mini_rewards_wrapper);
        countText = findViewById(R.id.count_tv);

        findViewById(R.id.back_iv).setOnClickListener(new GashaponActivity$1(this));

        LottieAnimUtils.attachLottieAnim(rollAnimationView, "gashapon/rolling", 0.0f);
        rollButton.setOnClickListener(new GashaponActivity$2(this));
        loadDrawCount();

        StatRecorder.recordEvent("path_luckywheel", "gashapon_reward_page_display");
    }

    private void playRollAnim(GashaponCallback callback) {
        // 从0，播放到0.55，循环
        LottieAnimUtils.loopMiddleLottieAnim(rollAnimationView, "gashapon/rolling", 0, 0.55f, true);
        // Checked on every loop repeat. Once the callback is ready, the roll plays its tail from
        // 0.55 to 1.0 once while the pipeline starts, and the listener removes itself so later
        // repeats do nothing.
        rollAnimationView.addAnimatorListener(new AnimationUtil.SimpleAnimatorListener() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                TLog.i(TAG, "onAnimationRepeat");
                if (callback.isAvailable()) {
                    LottieAnimUtils.loopMiddleLottieAnim(rollAnimationView, "gashapon/rolling", 0.55f, 1.0f, false);
                    playPipelineAnim(callback);
                    rollAnimationView.removeAnimatorListener(this);
                }
            }
        });
    }

    private void playPipelineAnim(GashaponCallback callback) {
        LottieAnimUtils.startLottieAnim(pipelineAnimationView, "gashapon/pipeline");
        pipelineAnimationView.addAnimatorListener(new AnimationUtil.SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pipelineAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rewinding and hiding the view leaves it ready for the next draw to play from the
                // start.
                pipelineAnimationView.setProgress(0.0f);
                pipelineAnimationView.setVisibility(View.GONE);

                // Removing this listener keeps a later draw's pipeline from also firing this
                // draw's callback.
                pipelineAnimationView.removeAnimatorListener(this);
                playPopupAnim(callback);
            }
        });
    }

    private void playPopupAnim(GashaponCallback callback) {
        LottieAnimUtils.startLottieAnim(popupAnimationView, "gashapon/ball_popup");
        popupAnimationView.addAnimatorListener(new AnimationUtil.SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                popupAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-enabled at the end of every popup, before refresh runs.
                rollButton.setEnabled(true);
                popupAnimationView.setProgress(0.0f);
                popupAnimationView.setVisibility(View.GONE);

                popupAnimationView.removeAnimatorListener(this);
                // refresh runs last, after the listener is gone, because it may start another roll
                // that reaches this popup view again.
                callback.refresh();
            }
        });
    }

    final void drawReward() {
        // Each call builds its own queue and list, so a new sequence started from the dialog's
        // onComplete does not see earlier prizes.
        final PrizeQueue queue = new PrizeQueue();
        queue.refill();
        final List<PrizeItem> drawn = new ArrayList<>();

        GashaponCallback callback = new GashaponCallback() {
            @Override
            public boolean isAvailable() {
                // A failed queue also counts as ready, so the loop ends and refresh gets a null
                // poll instead of waiting indefinitely.
                return !queue.isEmpty() || queue.hasFailed();
            }

            @Override
            public void refresh() {
                PrizeItem drawnItem = queue.poll();
                // Null after a failed draw, so the animation ends without a dialog.
                if (drawnItem == null) {
                    return;
                }
                drawn.add(drawnItem);
                // Example: with three prizes queued, the first two polls leave items behind and
                // each adds a mini reward, numbered 1 and 2, then loops again; the third empties
                // the queue, clears the minis and opens one dialog with all three.
                if (queue.isEmpty()) {
                    clearMiniRewards();
                    PrizeItem [] prizeItems = new PrizeItem[drawn.size()];
                    for (int i = 0; i < prizeItems.length; i++) {
                        prizeItems[i] = drawn.get(i);
                    }
                    SingleRewardDialogFragment fragment = SingleRewardDialogFragment.newInstance(prizeItems, drawCount);
                    fragment.setListener(new RewardDialogListener() {
                        @Override
                        public void onComplete() {
                            drawReward();
                        }

                        @Override
                        public void onDismiss() {
                            updateCountText(true);
                        }
                    });
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(fragment, "SingleRewardDialogFragment")
                            .commitAllowingStateLoss();
                    rollButton.setEnabled(true);
                } else {
                    addMiniReward(drawnItem, drawn.size());
                    // The same callback is reused, so the next roll ends as soon as the queue is
                    // non-empty or has failed.
                    playRollAnim(this);
                }
            }
        };

        // Disabled while the first roll of the sequence plays.
        rollButton.setEnabled(false);
        playRollAnim(callback);
    }

    private void clearMiniRewards() {
        miniRewardsWrapper.removeAllViews();
    }

    public void loadDrawCount() {
        // Subscribed on the io scheduler and observed on the main thread, so drawCount and the
        // text view are only written there.
        Subscription subscription = GashaponDataHelper.fetchLeftTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleCount(integer);
                    }

                    public void handleCount(Integer leftTime) {
                        drawCount = leftTime;
                        updateCountText(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleCountError(throwable);
                    }

                    public void handleCountError(Throwable throwable) {
                        // -1 marks the failed load; the draw button then retries loadDrawCount
                        // instead of drawing.
                        drawCount = -1;
                        updateCountText(false);
                        TLog.e(TAG, "load count error : " + throwable.getMessage());
                        TLog.printStackTrace(throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    private void updateCountText(boolean show) {
        if (show) {
            countText.setVisibility(View.VISIBLE);
            // Example: drawCount 3 is formatted into the remaining-count text; zero or less falls
            // through to the fixed text.
            if (drawCount > 0) {
                countText.setText(String.format(Locale.CHINA, "今天剩余%d次机会", drawCount));
            } else {
                countText.setText("明天剩余10次机会");
            }
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * nth is the draw's 1-based position in the current sequence, taken from the drawn list's
     * size; views are appended in order and removed together by clearMiniRewards.
     */
    private void addMiniReward(PrizeItem drawnItem, int nth) {
        MiniRewardView view = new MiniRewardView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        miniRewardsWrapper.addView(view, layoutParams);
        view.bindReward(drawnItem, nth);
    }

    @Override
    public void onBackPressed() {
        // The stat is recorded before the default handling finishes the screen.
        StatRecorder.recordEvent("path_luckywheel", "gashapon_page_closed");
        super.onBackPressed();
    }
}
