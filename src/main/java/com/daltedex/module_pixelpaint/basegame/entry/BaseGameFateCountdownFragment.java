/*
 * Shows a three-second countdown screen before a game, with the prize pool and game image from the
 * manager's pre-game info, then finishes the host activity. onCreateView inflates and binds the
 * views, draws the first frame, and subscribes to a once-per-second Rx interval whose values are
 * mapped to remaining seconds. Each tick redraws through buildCountDown, and completion finishes
 * the activity. A short sound plays when the view is created.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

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
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.PreGameInfo;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class BaseGameFateCountdownFragment extends BaseFragment {
    private View mBack;
    private TextView mTextView;
    private View mCountdownLongView;
    private LottieAnimationView mCountDownShortImage;
    private ImageView mImageContent;
    private TextView mContentTv;
    private View mActionView;
    private View mProgressView;
    private ProgressBar mProgressBar;

    public BaseGameFateCountdownFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry, container, false);
        initView(view);
        PreGameInfo preGameInfo = BaseGameManager.getInstance().getPreGameInfo();
        final long defaultTick = 3;
        // Draws the frame for 3 at once, because the interval's first value is delivered later
        // through the main-thread scheduler.
        buildCountDown(defaultTick, preGameInfo);
        // interval emits 0, 1, 2 and so on, starting immediately. take(4) keeps 0 to 3, and map
        // computes 3 - aLong, giving 3, 2, 1, 0. The last frame shows 0 about three seconds in,
        // just before onCompleted.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                //  需要添加onBackpressureDrop，丢弃处理不过来的事件。
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take((int) defaultTick + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return defaultTick + 1 - aLong - 1;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // getActivity() is null once the fragment is detached. The subscription is
                        // not stored anywhere, so it keeps running to completion even after the
                        // view is destroyed.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long time) {
                        buildCountDown(time, preGameInfo);
                    }
                });
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        mBack = view.findViewById(R.id.back);
        mBack.setVisibility(View.INVISIBLE);
        mTextView = view.findViewById(R.id.entry_title);
        mCountdownLongView = view.findViewById(R.id.count_down_long);
        mCountDownShortImage = view.findViewById(R.id.count_down_short);
        mImageContent = view.findViewById(R.id.image_content);
        mContentTv = view.findViewById(R.id.cost);
        mActionView = view.findViewById(R.id.action_layout);
        mProgressView = view.findViewById(R.id.progress_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Resets every view's visibility on each call so that the short countdown layout is the one
     * shown. The Lottie animation starts only if it is not already running, so ticks don't restart
     * it.
     */
    private void buildCountDown(long second, PreGameInfo preGameInfo) {
        mTextView.setVisibility(View.GONE);
        mCountdownLongView.setVisibility(View.GONE);
        mCountDownShortImage.setVisibility(View.VISIBLE);
        mContentTv.setVisibility(View.VISIBLE);
        mActionView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        if (!mCountDownShortImage.isAnimating()) {
            LottieAnimUtils.startLottieAnim(mCountDownShortImage, "lottie_animations/base_game_count_down");
        }
        // Progress is 180 minus the remaining seconds, for example 177 at 3 and 180 at 0. The
        // animated setProgress overload exists only from API 24.
        int fullProgress = 180;
        if (Build.VERSION.SDK_INT >= 24) {
            mProgressBar.setProgress(fullProgress - (int) second, true);
        } else {
            mProgressBar.setProgress(fullProgress - (int) second);
        }
        // Integer division by 100 drops the remainder, so 12345 shows 123. A zero amount shows a
        // fixed placeholder instead.
        if (preGameInfo.gameCash != 0) {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>" + preGameInfo.gameCash / 100 + "元</font>"));
        } else {
            mContentTv.setText(Html.fromHtml("本场奖池<font color='#ffd801'>?00元</font>"));
        }
        // Loading is skipped when either the image name or the resolved path is empty, which
        // leaves whatever the view already holds.
        if (!TextUtils.isEmpty(preGameInfo.gameImage)) {
            String path = ImageFileHelper.getColorImagePath(getContext(), preGameInfo.gameImage);
            if (!TextUtils.isEmpty(path)) {
                Glide.with(BaseUtil.getAppContext()).load(path).into(mImageContent);
            }
        }
    }
}
