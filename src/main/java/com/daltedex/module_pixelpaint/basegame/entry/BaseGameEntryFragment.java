/*
 * Shows the waiting screen before a base game and switches it between four layouts as the start
 * approaches. onTicker receives the seconds left; checkType picks a type from that count and the
 * baoming flag. buildViewWithType then lays out the matching view, doing one-time setup only when
 * mCurrentType changes and refreshing the countdown on every tick. Baoming results arrive in
 * onBaomingResult, which may play a reward video before showing BaomingDialog. The fragment
 * registers with BaseGameManager in onCreateView and unregisters in onDestroyView, while onStart
 * and onStop time the wait for usage logging.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.PreGameInfo;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.UsageUtil;

import java.util.List;

public class BaseGameEntryFragment extends BaseFragment implements BaseGameListener {

    private View mBack;
    private TextView mTextView;
    private View mCountdownLongView;
    private ImageView mCountDownImageTitle;
    private TextView mCountDownTextView;
    private LottieAnimationView mCountDownShortImage;
    private ImageView mImageContent;
    private View mBaoming;
    private View mReshen;
    private View mDaoju;
    private TextView mContentTv;
    private View mProgressView;
    private ProgressBar mProgressBar;
    /**
     * Holds the TYPE_ constant of the layout on screen. It starts at 0, which matches no type, so
     * the first tick always runs the full setup of whichever builder it picks.
     */
    private int mCurrentType;
    private static final int TYPE_BAOMING = 1;
    private static final int TYPE_WAITING_LONG = 2;
    private static final int TYPE_WAITING_SHORT = 3;
    private static final int TYPE_COUNT_DOWN = 4;
    /**
     * Set when the countdown reaches zero for a player with isBaoming. Later ticks then skip
     * rebuilding the view.
     */
    private boolean mGotoDraw;
    private View mActionView;
    /**
     * Stops the long-wait layout from reloading the game image on every tick. The short-wait and
     * countdown layouts reload it on each tick.
     */
    private boolean mLoadImage;

    private BaseGameGuideHelper mGuideHelper;
    private TextView mHintTextView;

    private RewardVideoAdHelper mRewardVideoAdHelper;

    /**
     * Makes sure count_down_show is logged once, on the first short-wait tick under 60 seconds.
     */
    private boolean mRecordOneMinute;

    /**
     * Package-visible so BaomingClickListener can create and show it. It is dismissed in
     * onBaomingResult.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Server time in milliseconds when waiting began. A value of 0 means onStop has no span to
     * report.
     */
    private long mWaitingStartTs;
    /**
     * Type shown on the previous tick. It lets the guide wait longer right after the player leaves
     * the baoming layout.
     */
    private int mPreViewType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_entry, container, false);
        initView(root);
        // Paired with unregisterListenr in onDestroyView, so a destroyed view stops receiving
        // listener calls.
        BaseGameManager.getInstance().registerListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseGameManager.getInstance().unregisterListenr(this);
        if(mRewardVideoAdHelper != null) {
            mRewardVideoAdHelper.onDestroy();
        }
        // Releases any guide helper that startGuide created.
        cancelGuide();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts timing unless the baoming layout is showing. On the first start mCurrentType is
        // still 0, so timing begins then as well.
        if(this.mCurrentType != TYPE_BAOMING) {
            this.mWaitingStartTs = ServerTimeManager.getInst().currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed milliseconds are divided by 1000; for example, 95,400 ms is logged as 95
        // seconds.
        if(this.mWaitingStartTs != 0) {
            UsageUtil.recordBasicGame("waiting_duration", "second", (ServerTimeManager.getInst().currentTimeMillis() - mWaitingStartTs) / 1000);
        }
    }

    private void initView(View root) {
        mBack = root.findViewById(R.id.back);
        // The back listener keeps a reference to this fragment so it can finish its activity.
        mBack.setOnClickListener(new BackClickListener(this));
        mTextView = root.findViewById(R.id.entry_title);
        mCountdownLongView = root.findViewById(R.id.count_down_long);
        mCountDownImageTitle = root.findViewById(R.id.image_title);
        mCountDownTextView = root.findViewById(R.id.count_down_tv);
        mCountDownShortImage = root.findViewById(R.id.count_down_short);
        mHintTextView = root.findViewById(R.id.hint_text);
        mImageContent = root.findViewById(R.id.image_content);
        mContentTv = root.findViewById(R.id.cost);
        mActionView = root.findViewById(R.id.action_layout);
        mBaoming = root.findViewById(R.id.baoming);
        mReshen = root.findViewById(R.id.reshen);
        mDaoju = root.findViewById(R.id.daoju);
        mProgressView = root.findViewById(R.id.progress_layout);
        mProgressBar = root.findViewById(R.id.progress_bar);
    }

    private void buildViewWithType(int type, long time, PreGameInfo info) {
        switch (type) {
            case TYPE_BAOMING:
                buildBaomingView(time, info);
                break;
            case TYPE_WAITING_LONG: {
                    buildReshenView(time, info);
                    // Waits 1000 ms when coming straight from the baoming layout, otherwise 50 ms.
                    // This post repeats on every long-wait tick, but startGuide builds a helper
                    // only once, so later posts do nothing.
                    long delay = mPreViewType == TYPE_BAOMING ? 1000 : 50;
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            startGuide();
                        }
                    }, delay);
                }
                break;
            case TYPE_WAITING_SHORT:
                buildWaitingShort(time, info);
                // Leaving the long wait removes any guide.
                cancelGuide();
                break;
            case TYPE_COUNT_DOWN:
                buildCountDown(time, info);
                break;
            default:
                break;
        }

        // Recorded after building, so the next tick knows which layout came before it.
        mPreViewType = type;
    }

    private void buildBaomingView(long time, PreGameInfo info) {

        // Layout setup and the baoming_show log run only on entry to this type. The countdown text
        // below updates on every tick.
        if(this.mCurrentType != TYPE_BAOMING) {
            mTextView.setVisibility(View.VISIBLE);
            mCountdownLongView.setVisibility(View.VISIBLE);
            mCountDownImageTitle.setImageResource(R.drawable.base_game_entry_1);
            mCountDownShortImage.setVisibility(View.GONE);
            mBaoming.setVisibility(View.VISIBLE);
            mContentTv.setVisibility(View.GONE);
            mReshen.setVisibility(View.GONE);
            mDaoju.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
            mBaoming.setOnClickListener(new BaomingClickListener(this));
            mHintTextView.setText("在" + info.gameDuration + "分钟内完成指定画作，即可均分本场奖励，预计本场比赛最低可得0.01元");
            // endTs is multiplied by 1000 before formatting, so it is held in seconds.
            String string = DateUtil.formateDateForHm(info.endTs * 1000L) + "比赛结束";
            mTextView.setText(string);
            UsageUtil.recordBasicGame("baoming_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        }

        this.mCurrentType = TYPE_BAOMING;
        String formatTime = ServerTimeManager.getStringTimeLeft(time);
        this.mCountDownTextView.setText(formatTime);

        // The baoming button is hidden in the last minute; at 60 seconds left it is already gone.
        if(time <= 60) {
            mBaoming.setVisibility(View.GONE);
        }
    }

    private void buildReshenView(long time, PreGameInfo info) {

        if(this.mCurrentType != TYPE_WAITING_LONG) {
            mTextView.setVisibility(View.VISIBLE);
            mCountdownLongView.setVisibility(View.VISIBLE);
            mCountDownImageTitle.setImageResource(R.drawable.base_game_entry_1);
            mCountDownShortImage.setVisibility(View.GONE);
            mHintTextView.setText("在" + info.gameDuration + "分钟内完成指定画作，即可均分本场奖励，预计本场比赛最低可得0.01元");
            mBaoming.setVisibility(View.GONE);
            mReshen.setVisibility(View.VISIBLE);
            mDaoju.setVisibility(View.VISIBLE);
            mContentTv.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
            mBaoming.setVisibility(View.GONE);

            // Listeners for the two action buttons are attached once each time this layout is
            // entered.
            mReshen.setOnClickListener(new BaseGameEntryFragmentClosure4(this));
            mDaoju.setOnClickListener(new BaseGameEntryFragmentClosure5(this));
            String string = DateUtil.formateDateForHm(info.endTs * 1000L) + "比赛结束";
            mTextView.setText(string);
            // Restarts the wait timer when the player moves on from the baoming layout, since
            // onStart does not time that layout.
            if(this.mCurrentType == TYPE_BAOMING) {
                mWaitingStartTs = ServerTimeManager.getInst().currentTimeMillis();
            }
        }

        this.mCurrentType = TYPE_WAITING_LONG;
        String formatTime = ServerTimeManager.getStringTimeLeft(time);
        this.mCountDownTextView.setText(formatTime);

        // The image is loaded at most once, even if no color-image path is found, because
        // mLoadImage is set either way.
        if(!mLoadImage && !TextUtils.isEmpty(info.gameImage)) {
            String url = ImageFileHelper.getColorImagePath(getContext(), info.gameImage);
            if(!TextUtils.isEmpty(url)) {
                Glide.with(BaseUtil.getAppContext())
                        .load(url)
                        .into(mImageContent);
            }
            mLoadImage = true;
        }
    }

    private void buildWaitingShort(long time, PreGameInfo info) {
        if(this.mCurrentType != TYPE_WAITING_SHORT) {
            String str = DateUtil.formateDateForHm(info.endTs * 1000L) + "比赛结束";
            this.mTextView.setText(str);
            this.mTextView.setVisibility(View.VISIBLE);
            this.mCountdownLongView.setVisibility(View.VISIBLE);
            this.mCountDownShortImage.setVisibility(View.GONE);
            this.mContentTv.setVisibility(View.VISIBLE);
            this.mCountDownImageTitle.setImageResource(R.drawable.base_game_entry_2);
            // Setup switches the title image and countdown color to mark the final stretch before
            // the start.
            this.mCountDownTextView.setTextColor(Color.parseColor("#ff8536"));
            this.mProgressView.setVisibility(View.VISIBLE);
            this.mActionView.setVisibility(View.GONE);
            this.mHintTextView.setText("在" + info.gameDuration + "分钟内完成指定画作，即可均分本场奖励，预计本场比赛最低可得0.01元");
            // Same timer restart as the other waiting layouts when coming from baoming.
            if(this.mCurrentType == TYPE_BAOMING) {
                mWaitingStartTs = ServerTimeManager.getInst().currentTimeMillis();
            }
            UsageUtil.recordBasicGame("waiting_short_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        }
        // Checked on every tick, but the flag lets the event log only once.
        if(time < 60 && !mRecordOneMinute) {
            UsageUtil.recordBasicGame("count_down_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
            mRecordOneMinute = true;
        }
        this.mCurrentType = TYPE_WAITING_SHORT;
        String formatTime = ServerTimeManager.getStringTimeLeft(time);
        this.mCountDownTextView.setText(formatTime);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Progress counts up over the last 180 seconds; 120 seconds left gives 60. The
            // animated overload needs API level N.
            mProgressBar.setProgress(180 - (int) time, true);
        } else {
            mProgressBar.setProgress(180 - (int) time);
        }
        // The pool is divided by 100 for display, so 12300 shows as 123. A zero pool shows a
        // placeholder amount instead.
        if(info.gameCash != 0) {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>" + info.gameCash / 100 + "元</font>"));
        } else {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>?00元</font>"));
        }
        // Unlike the long-wait layout, this one reloads the image on every tick.
        if(!TextUtils.isEmpty(info.gameImage)) {
            String url = ImageFileHelper.getColorImagePath(getContext(), info.gameImage);
            if(!TextUtils.isEmpty(url)) {
                Glide.with(BaseUtil.getAppContext())
                        .load(url)
                        .into(mImageContent);
            }
        }
    }

    private void buildCountDown(long time, PreGameInfo info) {
        if(this.mCurrentType != TYPE_COUNT_DOWN) {
            mTextView.setVisibility(View.GONE);
            mCountdownLongView.setVisibility(View.GONE);
            mCountDownShortImage.setVisibility(View.VISIBLE);
            mContentTv.setVisibility(View.VISIBLE);
            mActionView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mHintTextView.setText("在" + info.gameDuration + "分钟内完成指定画作，即可均分本场奖励，预计本场比赛最低可得0.01元");
            // Restarts the wait timer if the countdown follows the baoming layout directly.
            if(this.mCurrentType == TYPE_BAOMING) {
                mWaitingStartTs = ServerTimeManager.getInst().currentTimeMillis();
            }
            // The sound plays once, on entry to the countdown.
            SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        }
        this.mCurrentType = TYPE_COUNT_DOWN;

        // The Lottie animation is started only when it is not already playing, so per-tick calls
        // don't restart it.
        if(!mCountDownShortImage.isAnimating()) {
            LottieAnimUtils.startLottieAnim(mCountDownShortImage, "lottie_animations/base_game_count_down");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mProgressBar.setProgress(180 - (int) time, true);
        } else {
            mProgressBar.setProgress(180 - (int) time);
        }
        if(info.gameCash != 0) {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>" + info.gameCash / 100 + "元</font>"));
        } else {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>?00元</font>"));
        }
        if(!TextUtils.isEmpty(info.gameImage)) {
            String url = ImageFileHelper.getColorImagePath(getContext(), info.gameImage);
            if(!TextUtils.isEmpty(url)) {
                Glide.with(BaseUtil.getAppContext())
                        .load(url)
                        .into(mImageContent);
            }
        }
    }

    @Override
    public boolean needShowHintDialog() {
        return false;
    }

    @Override
    public void onTicker(long remainedSeconds) {
        PreGameInfo info = BaseGameManager.getInstance().getPreGameInfo();
        // At zero, a player with isBaoming is sent to DrawActivity with the game image. The
        // activity then finishes in either case.
        if (remainedSeconds == 0) {
            if(info.isBaoming) {
                DrawActivity.startActivity(getContext(), info.gameImage, 1);
                mGotoDraw = true;
            }
            getActivity().finish();
        } else if(!mGotoDraw){
            boolean isBaoming = info.isBaoming;
            int newtype = checkType(remainedSeconds, isBaoming);
            buildViewWithType(newtype, remainedSeconds, info);
        }
    }

    @Override
    public void onBaomingResult(int result) {
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        // -1 means a network error: a toast asks the player to retry and no dialog is shown.
        if(result == -1) {
            ToastUtil.showMessage(getContext(), "网络错误，请重试");
            return;
        }

        // Only 1 counts as success. Any other value besides -1 shows the failure dialog straight
        // away.
        final boolean isSucc = result == 1;

        if(isSucc) {
            // Created lazily and reused across results; onDestroyView releases it.
            if (mRewardVideoAdHelper == null) {
                mRewardVideoAdHelper = new RewardVideoAdHelper(getActivity(), Constants.AD_BASIC_GAME_SIGN_UP);
            }
            // All three video outcomes add the same dialog, so the success dialog appears whether
            // the video closes, fails or plays in full.
            mRewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List data) {
                    final BaomingDialog dialog = BaomingDialog.instance(isSucc);
                    // getFragmentManager can be null if the callback arrives after detachment.
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved.
                    if(getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().add(dialog, "baoming").commitAllowingStateLoss();
                    }
                }

                @Override
                public void onVideoFailed(View view, List data) {
                    final BaomingDialog dialog = BaomingDialog.instance(isSucc);
                    if(getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().add(dialog, "baoming").commitAllowingStateLoss();
                    }
                }

                @Override
                public void onVideoFull(View view, List data) {
                    final BaomingDialog dialog = BaomingDialog.instance(isSucc);
                    if(getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().add(dialog, "baoming").commitAllowingStateLoss();
                    }
                }
            });
            mRewardVideoAdHelper.startRewardAD(mBaoming, null);
        } else {
            final BaomingDialog dialog = BaomingDialog.instance(isSucc);
            getFragmentManager().beginTransaction().add(dialog, "baoming").commitAllowingStateLoss();
        }
    }

    @Override
    public void onGameResultGot(AftGameInfo info) {

    }

    private void startGuide() {
        // Builds the guide only once, and skips it when the fragment has no activity.
        if(mGuideHelper == null) {
            if(getActivity() == null) {
                return;
            }
            mGuideHelper = new BaseGameGuideHelper(getActivity());
            mGuideHelper.stepGuideToTools(getActivity());
        }
    }

    private void cancelGuide() {
        // Nulling the helper lets a later long-wait tick build a fresh guide.
        if(mGuideHelper != null) {
            mGuideHelper.onDestroy();
            mGuideHelper = null;
        }
    }

    /**
     * A player without isBaoming always gets the baoming layout. Otherwise, above 180 seconds
     * gives the long wait, 4 to 180 the short wait, and 3 or less the countdown; for example, 200
     * gives long, 180 gives short and 3 gives countdown.
     */
    private int checkType(long time, boolean isBaoming) {
        if(!isBaoming) {
            return  TYPE_BAOMING;
        } else if(time > 180) {
            return TYPE_WAITING_LONG;
        } else if(time > 3) {
            return TYPE_WAITING_SHORT;
        } else {
            return TYPE_COUNT_DOWN;
        }
    }

}
