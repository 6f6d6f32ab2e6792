/*
 * Dialog that shows one or three gashapon prizes and walks the user through claiming them with a
 * three-state machine. Clicks and the reward-ad close callback post integer messages, and the
 * current state decides what each does, moving from gotState to doubleState to continueState as
 * claims succeed. claimRewards grants high-tier prizes on the device, sends the rest to the server
 * through RxJava, and posts message 4 or 5 when done. The current state's name is saved with the
 * instance state and picked again when the view is rebuilt, and onDestroyView releases the ad
 * helper and pending requests.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.matrix_pixelmoney.commons.NetworkRequestError;
import com.game.matrix_pixelmoney.commons.statemachine.State;
import com.game.matrix_pixelmoney.commons.statemachine.StateListener;
import com.game.matrix_pixelmoney.commons.statemachine.StateMachine;
import com.game.matrix_pixelmoney.gashapon.data.GashaponDataHelper;
import com.game.matrix_pixelmoney.gashapon.data.PrizeItem;
import com.game.matrix_pixelmoney.gashapon.data.api.model.AwardResponse;
import com.game.matrix_pixelmoney.index.GashaponAutoCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 扭蛋领取奖励弹窗
 */
public class SingleRewardDialogFragment extends DialogFragment {

    /**
     * Package-private so the close listener can call it; may be null, and every call site checks
     * first.
     */
    RewardDialogListener listener;

    /**
     * Assigned in onViewCreated before the state machine starts, since each state's enter writes
     * to them.
     */
    private ImageView titleImage;
    private ImageView actionImage;
    private ImageView continueHintImage;
    private TextView remainingTimesText;
    private TextView actionRemainHintText;

    /**
     * Read from arguments in onCreate, which rejects a missing or empty array.
     */
    private PrizeItem[] rewards;
    private int remainingCount;
    // Messages: 1 action button, 2 continue hint, 3 reward ad closed, 4 rewards claimed, 5 triple draw claimed
    StateMachine stateMachine;

    /**
     * Holds claim requests so onDestroyView can cancel them before a late response touches the
     * views.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * At most one ad helper lives at a time; playRewardAd destroys the previous one before making
     * a new one.
     */
    private RewardVideoAdHelper videoAdHelper;

    /**
     * The bundle keys must match those onCreate reads back.
     */
    public static SingleRewardDialogFragment newInstance(PrizeItem[] rewards, int remainingCount) {
        Bundle args = new Bundle();
        args.putParcelableArray("KEY_REWARDS", rewards);
        args.putInt("KEY_COUNT", remainingCount);
        SingleRewardDialogFragment fragment = new SingleRewardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initial state: the prizes are shown but not yet claimed.
     */
    private State gotState = new State() {
        @Override
        public void enter() {
            super.enter();
            titleImage.setImageResource(R.drawable.gashapon_dialog_title_congratulate_got);
            actionImage.setImageResource(R.drawable.gashapon_dialog_got_icon);

            // A lone prize 50 shows the triple-draw icon, replacing the one set just above.
            if (rewards.length == 1 && rewards[0].getPrizeId() == 50) {
                actionImage.setImageResource(R.drawable.gashapon_triple_draw_got_icon);
            }

        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message msg) {
            // Message 1 starts the draw ad, 3 (ad closed) claims, 4 (claim done) moves to
            // doubleState, and 5 (claim held prize 50) closes the dialog and reports completion.
            switch (msg.what) {
                case 5:
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onComplete();
                    }
                    return true;
                case 4:
                    stateMachine.transitionTo((StateListener) doubleState);
                    return true;
                case 3:
                    // For example three prizes claim as lottery3 and one as lottery.
                    String type = rewards.length == 3 ? "lottery3" : "lottery";
                    claimRewards(type);
                    return true;
                case 1:
                    StatRecorder.recordEvent("path_luckywheel", "get_reward_btn_clk");
                    playRewardAd(Constants.AD_GASHAPON_REWARD_DRAW);
                    return true;
            }
            return super.processMessage(msg);
        }
    };

    /**
     * Reached after the first claim; offers a doubled claim through a second ad, or leaving
     * through the continue hint.
     */
    private State doubleState = new State() {
        @Override
        public void enter() {
            super.enter();
            titleImage.setImageResource(R.drawable.gashapon_dialog_title_received);
            actionImage.setImageResource(R.drawable.gashapon_dialog_double_icon);

            continueHintImage.setVisibility(View.VISIBLE);
            // With a count of 2 the text shows 2; with 0 it is made invisible, keeping its layout
            // space.
            if (remainingCount > 0) {
                remainingTimesText.setText(String.format(Locale.CHINA, "今日剩余%d次机会", remainingCount));
                remainingTimesText.setVisibility(View.VISIBLE);
            } else {
                remainingTimesText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void exit() {
            super.exit();
            // Hiding both on exit lets continueState start without them.
            continueHintImage.setVisibility(View.INVISIBLE);
            remainingTimesText.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playRewardAd(Constants.AD_GASHAPON_REWARD_DOUBLE);
                    return true;
                case 3:
                    // Claims the whole reward array again under type double, with the same local
                    // grants and ids as the first claim.
                    claimRewards("double");
                    return true;
                case 4:
                    stateMachine.transitionTo((StateListener) continueState);
                    return true;
                case 2:
                    StatRecorder.recordEvent("path_luckywheel", "gashapon_reward_dialog_continue_clk");
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    return true;
            }
            return super.processMessage(msg);
        }
    };

    /**
     * Final state after the doubled claim; the action button now only closes the dialog.
     */
    private State continueState = new State() {
        @Override
        public void enter() {
            super.enter();
            actionImage.setImageResource(R.drawable.gashapon_dialog_continue_icon);
            titleImage.setImageResource(R.drawable.gashapon_dialog_title_doubled_got);
            ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
            // The 54dp top margin applies only when the title sits in a parent with margin params.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dp2px(54.0f);
            }

            if (remainingCount > 0) {
                actionRemainHintText.setText(String.format(Locale.CHINA, "今日剩余%d次机会", remainingCount));
                actionRemainHintText.setVisibility(View.VISIBLE);
            } else {
                actionRemainHintText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message msg) {
            // Message 1 is the only one handled here; any other goes to the base State.
            if (msg.what == 1) {
                dismissAllowingStateLoss();
                StatRecorder.recordEvent("path_luckywheel", "gashapon_reward_dialog_continue_clk");
                if (listener != null) {
                    listener.onDismiss();
                }
                return true;
            }
            return super.processMessage(msg);
        }
    };

    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Throws for missing arguments or an empty reward array, so later code can index rewards[0].
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("rewards info should not be empty");
        }
        rewards = (PrizeItem[]) args.getParcelableArray("KEY_REWARDS");
        if (rewards == null || rewards.length == 0) {
            throw new IllegalArgumentException("rewards info should not be empty");
        }

        // Bundle.getInt returns 0 when the key is absent, which hides the remaining-count texts.
        remainingCount = args.getInt("KEY_COUNT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // requestFeature must precede setting the dialog's content, which DialogFragment does
        // after onCreateView returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_gashapon_reward_single_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside touches do not close it; only the close button or a state's
        // dismiss does.
        setCancelable(false);

        LottieAnimationView lottieView = view.findViewById(R.id.top_light_view);
        LottieAnimUtils.startLottieAnim(lottieView, "gashapon/light", true);


        // The close listener does not use the state machine, so it can be attached before the
        // machine exists.
        view.findViewById(R.id.close_iv).setOnClickListener(new SingleRewardDialogFragment$4(this));
        titleImage = view.findViewById(R.id.title_iv);
        actionImage = view.findViewById(R.id.action_iv);
        continueHintImage = view.findViewById(R.id.continue_hint_iv);
        remainingTimesText = view.findViewById(R.id.remaining_times_tv);
        actionRemainHintText = view.findViewById(R.id.action_remain_hint_tv);


        bindRewardViews(view);

        // Messages are handled on the main looper, so state code may touch views directly.
        stateMachine = new StateMachine("SINGLE_REWARD_STATE", Looper.getMainLooper());
        restoreState(savedInstanceState);
        // Starting enters the initial state, whose enter method needs the view fields assigned
        // above.
        stateMachine.start();

        // Listeners that post messages are attached only after start, so a click never reaches an
        // unstarted machine.
        actionImage.setOnClickListener(new SingleRewardDialogFragment$5(this));
        continueHintImage.setOnClickListener(new SingleRewardDialogFragment$6(this));
        StatRecorder.recordEvent("path_luckywheel", "gashapon_reward_dialog_display");
    }

    /**
     * Inflates the one-prize layout for a single reward; any other length takes the three-prize
     * layout, which reads indices 0, 1 and 2.
     */
    private void bindRewardViews(View parent) {
        ViewStub stubView = parent.findViewById(R.id.stub_view);

        boolean isSingle = rewards.length == 1;
        if (isSingle) {
            stubView.setLayoutResource(R.layout.stub_single_reward_layout);
            View inflated = stubView.inflate();

            TextView rewardNameText = inflated.findViewById(R.id.reward_name_tv);
            ImageView rewardImageView = inflated.findViewById(R.id.reward_item_iv);
            GashaponRewardImages.setBigReward(rewards[0], rewardImageView, rewardNameText);
        } else {
            stubView.setLayoutResource(R.layout.stub_triple_reward_layout);
            View inflated = stubView.inflate();

            ImageView leftRewardImage = inflated.findViewById(R.id.left_reward_iv);
            GashaponRewardImages.setNormalReward(rewards[0], leftRewardImage);

            ImageView middleRewardImage = inflated.findViewById(R.id.middle_reward_iv);
            GashaponRewardImages.setNormalReward(rewards[1], middleRewardImage);

            ImageView rightRewardImage = inflated.findViewById(R.id.right_reward_iv);
            GashaponRewardImages.setNormalReward(rewards[2], rightRewardImage);
        }
    }

    /**
     * Registers all three states, then picks the initial one from the saved state name; a fresh
     * dialog or an unknown name starts in gotState.
     */
    private void restoreState(Bundle savedInstanceState) {
        stateMachine.addState(gotState);
        stateMachine.addState(doubleState);
        stateMachine.addState(continueState);

        String savedStateName = "";
        if (savedInstanceState != null) {
            savedStateName = savedInstanceState.getString("SAVED_STATE_NAME");
        }
        TLog.i("SingleRewardDialogFragment", "initState with %s", savedStateName);
        // After a rotation in doubleState, for example, the machine restarts there and its enter
        // redraws the hint and count.
        if (TextUtils.equals(savedStateName, gotState.getName())) {
            stateMachine.setInitialState(gotState);
        } else if (TextUtils.equals(savedStateName, doubleState.getName())) {
            stateMachine.setInitialState(doubleState);
        } else if (TextUtils.equals(savedStateName, continueState.getName())) {
            stateMachine.setInitialState(continueState);
        } else {
            stateMachine.setInitialState(gotState);
        }
    }

    /**
     * Full-width, wrap-height window with a transparent background so only the layout's own shapes
     * show, dimming what is behind by 0.7.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
        window.setAttributes(layoutParams);
    }

    /**
     * High-tier prizes are granted locally and only ordinary ids go to the server under the given
     * type. A high-tier prize 50 ends the claim with message 5 once the other prizes in the array
     * are granted and sent.
     */
    private void claimRewards(String type) {
        List<Integer> idsToClaim = new ArrayList<>();
        boolean tripleDraw = false;
        // High-tier prizes are granted on the device by id, with no server call; a high-tier id
        // outside these cases is neither granted nor sent.
        for (PrizeItem prize : rewards) {
            if (prize.isHighTier()) {
                switch (prize.getPrizeId()) {
                    case 10:
                        GamePropsCountHelper.getInstance().sendProp(5, 2);
                        break;
                    case 20:
                        // 改加多少条数？
                        GashaponAutoCounter.addAutoCount(2);
                        break;
                    case 30:
                        GamePropsCountHelper.getInstance().sendProp(9, 1);
                        break;
                    case 40:
                        GamePropsCountHelper.getInstance().sendProp(0, 3);
                        break;
                    case 50:
                        tripleDraw = true;
                        break;
                }
            } else {
                idsToClaim.add(prize.getPrizeId());
            }
        }

        // For example a single prize 50 leaves the list empty with tripleDraw set, so message 5 is
        // posted at once with no toast, and gotState closes the dialog and calls onComplete. Two
        // ordinary prizes plus prize 10 grant the prop locally, send the two ids, and post 4 after
        // success.
        final int doneMessage = tripleDraw ? 5 : 4;
        if (!idsToClaim.isEmpty()) {
            // Network work runs on an io thread and the result is delivered on the main thread,
            // where the state machine and toasts run.
            Subscription claimSub = GashaponDataHelper.awardPrize(type, idsToClaim)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AwardResponse>() {
                        @Override
                        public void call(AwardResponse awardResponse) {
                            if (awardResponse.getSuccess()) {
                                ToastUtil.showMessage(getContext(), "奖励已到账！");
                                // Success advances the state, while a failed response leaves it
                                // unchanged, so the action button plays the ad again.
                                stateMachine.sendMessage(doneMessage);
                            } else {
                                ToastUtil.showMessage(getContext(), "状态异常");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors only show a toast; the state stays where it was.
                            if (throwable instanceof NetworkRequestError) {
                                ToastUtil.showMessage(getContext(), ((NetworkRequestError) throwable).getErrorMsg());
                            } else {
                                ToastUtil.showMessage(getContext(), "网络错误，请重试");
                            }
                        }
                    });
            subscriptions.add(claimSub);
        } else {
            // With nothing to send, the toast is skipped for the triple-draw case and the done
            // message is posted right away.
            if (!tripleDraw) {
                ToastUtil.showMessage(getContext(), "奖励已到账！");
            }
            stateMachine.sendMessage(doneMessage);
        }
    }

    /**
     * Starts a rewarded ad for the given position; only its close callback moves the flow on.
     */
    private void playRewardAd(int position) {
        if (videoAdHelper != null) {
            videoAdHelper.onDestroy();
            videoAdHelper = null;
        }
        videoAdHelper = new RewardVideoAdHelper(getContext(), position);
        videoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFailed(View view, List failedWays) {
            }

            @Override
            public void onVideoClosed(View view, List closedWay) {
                // Message 3 is posted on every close, whatever the closedWay list holds; failed or
                // full events do nothing, so the state stays put.
                stateMachine.sendMessage(3);
            }

            @Override
            public void onVideoFull(View view, List closedWay) {
            }
        });
        videoAdHelper.startRewardAD(getView(), Collections.emptyList());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current state's name for restoreState; this needs the state machine, which
        // exists only once onViewCreated has run.
        outState.putString("SAVED_STATE_NAME", stateMachine.getCurrentState().getName());
    }

    @Override
    public void onDestroyView() {
        // Clearing subscriptions unsubscribes pending claims so their callbacks no longer run
        // against views that are gone; the ad helper is destroyed and dropped too.
        super.onDestroyView();
        if (videoAdHelper != null) {
            videoAdHelper.onDestroy();
            videoAdHelper = null;
        }
        subscriptions.clear();
    }
}
