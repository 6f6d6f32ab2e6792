/*
 * Waiting screen shown before an advance game starts. It registers with AdvanceGameManager when
 * its view is created and unregisters when the view is destroyed. Each onAdvanceTicker call stores
 * the remaining seconds and posts uiRunnable to the UI thread. The runnable then either opens
 * DrawActivity and finishes the host activity, or uses checkType to pick one of three layouts and
 * builds it. Each build method changes visibility, texts and listeners only when the type differs
 * from mCurrentType, and refreshes the countdown text or progress bar on every tick. onStart and
 * onStop bracket a waiting-duration usage event.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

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
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvancedGameListener;
import com.daltedex.module_pixelpaint.advancegame.model.AdvancePreGameInfo;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.UsageUtil;

public class AdvanceGameEntryFragment extends BaseFragment implements AdvancedGameListener {

    /**
     * Layout kinds chosen by checkType from the seconds left: a long wait above 180 seconds, a
     * short wait above 3 seconds, and the countdown otherwise.
     */
    private static final int TYPE_WAITING_LONG = 1;
    private static final int TYPE_WAITING_SHORT = 2;
    private static final int TYPE_COUNT_DOWN = 3;
    private View mBack;
    private LottieAnimationView mCountDownShortImage;
    private TextView mHintTextView;
    private TextView mDaojuHintView;
    private View mProgressView;
    private ProgressBar mProgressBar;
    private TextView mCountDownTextView;
    private View mActionView;
    private View mBackAction;
    private View mDaojuAction;
    private ImageView mImageContent;
    private ImageView mCountDownImageTitle;
    private View mCountdownLongView;

    /**
     * Written by onAdvanceTicker and read later when uiRunnable runs, so each run sees the newest
     * value, not necessarily the one from the tick that posted it.
     */
    private long mRestSecond;
    /**
     * Layout that was last built. It starts at 0, which matches no type, so the first tick always
     * runs the full setup of whichever layout it selects.
     */
    private int mCurrentType;
    /**
     * Set after the first attempt to load the game image, even when no local path was found, so
     * the load is never tried again.
     */
    private boolean mLoadImage;
    /**
     * Once set, later ticks, which keep coming until the closing activity is destroyed (after the
     * drawing screen shows), neither start the drawing screen again nor rebuild views.
     */
    private boolean mGotoDraw;
    /**
     * Makes sure the count_down_show event is recorded at most once for each fragment instance.
     */
    private boolean mRecordOneMinute;
    private LoadingDialog mLoadingDialog;
    /**
     * Server-clock time taken in the latest onStart; onStop records nothing while it is 0.
     */
    private long mWaitingStartTs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advance_entry, container, false);
        initView(view);
        // Paired with unregisterListener in onDestroyView, so ticks are delivered only while the
        // views found in initView exist.
        AdvanceGameManager.getInstance().registerListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdvanceGameManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWaitingStartTs = ServerTimeManager.getInst().currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWaitingStartTs != 0){
            // Whole seconds, rounded down, since the latest onStart; for example, 95,500 ms gives
            // 95. Each stop records its own stretch.
            long duration = (ServerTimeManager.getInst().currentTimeMillis() - mWaitingStartTs) / 1000;
            UsageUtil.recordAdvanceGame("waiting_duration", "second", duration);
        }
    }

    private void initView(View view) {
        mBack = view.findViewById(R.id.back);
        mBack.setOnClickListener(new AdvanceGameEntryFragment$1(this));
        mCountdownLongView = view.findViewById(R.id.count_down_long);
        mCountDownImageTitle = view.findViewById(R.id.image_title);
        mCountDownTextView = view.findViewById(R.id.count_down_tv);
        mCountDownShortImage = view.findViewById(R.id.count_down_short);
        mHintTextView = view.findViewById(R.id.hint_text);
        mDaojuHintView = view.findViewById(R.id.daoju_hint);
        mImageContent = view.findViewById(R.id.image_content);
        mActionView = view.findViewById(R.id.action_layout);
        mBackAction = view.findViewById(R.id.entry_back);
        mDaojuAction = view.findViewById(R.id.entry_daoju);
        mProgressView = view.findViewById(R.id.progress_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    public boolean needShowAdvanceHintDialog() {
        return false;
    }

    /**
     * An unknown type falls through and leaves the screen unchanged.
     */
    private void buildViewWithType(int type, long restSecond, AdvancePreGameInfo gameInfo) {
        switch (type) {
            case TYPE_COUNT_DOWN:
                buildCountDown(restSecond, gameInfo);
                break;
            case TYPE_WAITING_LONG:
                buildReshenView(restSecond, gameInfo);
                break;
            case TYPE_WAITING_SHORT:
                buildWaitingShort(restSecond, gameInfo);
                break;
            default:
                break;
        }
    }

    private void buildReshenView(long restSecond, AdvancePreGameInfo gameInfo) {
        // Full setup runs only when this layout is entered; later ticks of the same type refresh
        // only the countdown text and, at most once, the image.
        if (mCurrentType != TYPE_WAITING_LONG) {
            mCountdownLongView.setVisibility(View.VISIBLE);
            mCountDownImageTitle.setImageResource(R.drawable.base_game_entry_1);
            mCountDownShortImage.setVisibility(View.GONE);
            // The reward is gameCash divided by 100 with integer division, so a value of 550 shows
            // as 5.
            mHintTextView.setText(Html.fromHtml("<font color='#f7b500'>比赛规则：</font>所有人画一幅画，用时最短的前十名，各获得" + (gameInfo.gameCash / 100) + "元现金奖励"));
            mDaojuHintView.setText(Html.fromHtml("<font color='#f7b500'>提示：</font>道具是获胜的关键，赶紧去储备道具吧"));
            mBackAction.setVisibility(View.VISIBLE);
            mDaojuAction.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mBackAction.setOnClickListener(new AdvanceGameEntryFragment$2(this));
            mDaojuAction.setOnClickListener(new AdvanceGameEntryFragment$3(this));
        }
        // Updated only after the setup check, so the next tick skips the block above.
        mCurrentType = TYPE_WAITING_LONG;
        mCountDownTextView.setText(ServerTimeManager.getStringTimeLeft(restSecond));
        if (!mLoadImage && !TextUtils.isEmpty(gameInfo.gameImage)) {
            String colorImagePath = ImageFileHelper.getColorImagePath(getContext(), gameInfo.gameImage);
            if (!TextUtils.isEmpty(colorImagePath)) {
                Glide.with(BaseUtil.getAppContext()).load(colorImagePath).into(mImageContent);
            }
            mLoadImage = true;
        }
    }

    private void buildWaitingShort(long restSecond, AdvancePreGameInfo gameInfo) {
        if (mCurrentType != TYPE_WAITING_SHORT) {
            mCountdownLongView.setVisibility(View.VISIBLE);
            mCountDownShortImage.setVisibility(View.GONE);
            mCountDownImageTitle.setImageResource(R.drawable.base_game_entry_2);
            mCountDownTextView.setTextColor(Color.parseColor("#ff8536"));
            mProgressView.setVisibility(View.VISIBLE);
            mActionView.setVisibility(View.GONE);
            mHintTextView.setText(Html.fromHtml("<font color='#f7b500'>比赛规则：</font>所有人画一幅画，用时最短的前十名，各获得" + (gameInfo.gameCash / 100) + "元现金奖励"));
            mDaojuHintView.setText(Html.fromHtml("<font color='#f7b500'>提示：</font>道具是获胜的关键，赶紧去储备道具吧"));
            UsageUtil.recordAdvanceGame("waiting_short_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        }
        // Fires on the first short-wait tick with fewer than 60 seconds left; later ticks are
        // blocked by mRecordOneMinute.
        if (restSecond < 60 && !mRecordOneMinute) {
            UsageUtil.recordAdvanceGame("count_down_show", "game_id", BaseGameManager.getInstance().getCurrentGameId());
            mRecordOneMinute = true;
        }
        mCurrentType = TYPE_WAITING_SHORT;
        mCountDownTextView.setText(ServerTimeManager.getStringTimeLeft(restSecond));
        // The bar fills as time runs out over the last 180 seconds: 150 seconds left gives
        // progress 30. The animated overload needs API 24 or higher.
        if (Build.VERSION.SDK_INT >= 24) {
            mProgressBar.setProgress(180 - (int) restSecond, true);
        } else {
            mProgressBar.setProgress(180 - (int) restSecond);
        }
        if (!mLoadImage && !TextUtils.isEmpty(gameInfo.gameImage)) {
            String colorImagePath = ImageFileHelper.getColorImagePath(getContext(), gameInfo.gameImage);
            if (!TextUtils.isEmpty(colorImagePath)) {
                Glide.with(BaseUtil.getAppContext()).load(colorImagePath).into(mImageContent);
            }
            mLoadImage = true;
        }
    }

    /**
     * Entering this layout hides the long countdown, shows the animation view and plays a sound
     * once; the hint texts are rebuilt as in the other layouts.
     */
    private void buildCountDown(long restSecond, AdvancePreGameInfo gameInfo) {
        if (mCurrentType != TYPE_COUNT_DOWN) {
            mCountdownLongView.setVisibility(View.GONE);
            mCountDownShortImage.setVisibility(View.VISIBLE);
            mActionView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mHintTextView.setText(Html.fromHtml("<font color='#f7b500'>比赛规则：</font>所有人画一幅画，用时最短的前十名，各获得" + (gameInfo.gameCash / 100) + "元现金奖励"));
            mDaojuHintView.setText(Html.fromHtml("<font color='#f7b500'>提示：</font>道具是获胜的关键，赶紧去储备道具吧"));
            SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        }
        mCurrentType = TYPE_COUNT_DOWN;
        // Starts the animation only if it is not already running, so a tick each second does not
        // restart it.
        if (!mCountDownShortImage.isAnimating()) {
            LottieAnimUtils.startLottieAnim(mCountDownShortImage, "lottie_animations/base_game_count_down");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            mProgressBar.setProgress(180 - (int) restSecond, true);
        } else {
            mProgressBar.setProgress(180 - (int) restSecond);
        }
        if (!mLoadImage && !TextUtils.isEmpty(gameInfo.gameImage)) {
            String colorImagePath = ImageFileHelper.getColorImagePath(getContext(), gameInfo.gameImage);
            if (!TextUtils.isEmpty(colorImagePath)) {
                Glide.with(BaseUtil.getAppContext()).load(colorImagePath).into(mImageContent);
            }
            mLoadImage = true;
        }
    }

    @Override
    public void onAdvanceTicker(long restSecond) {
        // Only stores the value and posts the work; views are touched only inside uiRunnable, on
        // the UI thread.
        mRestSecond = restSecond;
        UiThreadExecutor.execute(uiRunnable);
    }

    // Opens the drawing screen once the countdown is over or the game has started, otherwise refreshes the waiting view
    private Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {
            // Pre-game info is fetched again on every run, so the build methods use the manager's
            // current reward and image.
            AdvancePreGameInfo gameInfo = AdvanceGameManager.getInstance().getPreGameInfo();
            if (!mGotoDraw && (mRestSecond <= 0 || AdvanceGameManager.getInstance().isGamePlaying())) {
                DrawActivity.startActivity(BaseUtil.getAppContext(), gameInfo.gameImage, 2);
                mGotoDraw = true;
                getActivity().finish();
                return;
            }
            // Once mGotoDraw is set, runs still waiting in the queue do nothing.
            if (!mGotoDraw) {
                int type = checkType(mRestSecond);
                buildViewWithType(type, mRestSecond, gameInfo);
            }
        }
    };

    /**
     * The thresholds are strict: 181 seconds gives the long wait, 180 down to 4 the short wait,
     * and 3 or fewer the countdown. uiRunnable has already handled values of 0 and below before it
     * calls this.
     */
    private int checkType(long restSecond) {
        if (restSecond > 180) {
            return TYPE_WAITING_LONG;
        }
        if (restSecond > 3) {
            return TYPE_WAITING_SHORT;
        }
        return TYPE_COUNT_DOWN;
    }
}
