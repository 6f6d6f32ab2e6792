/*
 * Shows a three-step pre-game countdown screen and then closes the hosting activity. onCreateView
 * reads the pre-game info once and draws the "3" state straight away. It then starts a one-second
 * RxJava interval whose ticks are mapped to the remaining count and passed to buildCountDown on
 * the main thread. That subscription is kept in mCompositeSubscription, which onDestroyView clears
 * so that no tick and no finish runs after the views are gone.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.model.AdvancePreGameInfo;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AdvanceGameFateCountdownFragment extends BaseFragment {
    private View mBack;

    private ImageView mCountdownImageView;
    private TextView mHintTv1;
    private TextView mHintTv2;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_advance_fate_countdown, container, false);
        initView(root);
        final AdvancePreGameInfo preGameInfo = AdvanceGameManager.getInstance().getPreGameInfo();

        // Draws the first frame synchronously so the screen is not blank before the first tick;
        // the first tick also maps to 3 and redraws the same state.
        buildCountDown(3, preGameInfo);
        // Initial delay 0 with take(4) gives ticks 0, 1, 2 and 3 at about 0 s, 1 s, 2 s and 3 s,
        // and completion comes right after the fourth, so the activity closes about three seconds
        // in; observeOn is needed because onNext touches views.
        Subscription subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(4)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Turns the tick index into the remaining count: 0 gives 3, 1 gives 2, 2
                        // gives 1, 3 gives 0.
                        return 4 - aLong - 1;
                    }
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onCompleted() {
                        // The activity may already be detached when the stream completes, so
                        // finishing is guarded by a null check.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long count) {
                        // A count of 0 matches no image branch, so the "1" image stays on screen
                        // while the hint texts are set again.
                        buildCountDown(count, preGameInfo);
                    }

                });
        mCompositeSubscription.add(subscription);
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the timer, so onCompleted cannot finish the activity and onNext
        // cannot touch released views once this fragment's view is destroyed.
        mCompositeSubscription.clear();
    }


    private void initView(View root) {
        this.mBack = root.findViewById(R.id.back);
        mCountdownImageView = root.findViewById(R.id.count_down);
        mHintTv1 = root.findViewById(R.id.hint_text_1);
        mHintTv2 = root.findViewById(R.id.hint_text_2);
    }


    /**
     * Picks the countdown image for 3, 2 or 1 and leaves it unchanged for any other value; the two
     * hint texts are rebuilt on every call.
     */
    private void buildCountDown(long time, AdvancePreGameInfo preGameInfo) {
        if (time == 3) {
            mCountdownImageView.setImageResource(R.drawable.advance_fake_countdown_3);
        } else if (time == 2) {
            mCountdownImageView.setImageResource(R.drawable.advance_fake_countdown_2);
        } else if (time == 1) {
            mCountdownImageView.setImageResource(R.drawable.advance_fake_countdown_1);
        }
        // The rule text shows preGameInfo.gameCash divided by 100 as the per-winner cash prize;
        // preGameInfo is dereferenced here, so it must not be null.
        mHintTv1.setText(Html.fromHtml("<font color='#f7b500'>比赛规则：</font>所有人画一幅画，用时最短的前十名，各获得" + preGameInfo.gameCash / 100 + "元现金奖励"));
        mHintTv2.setText(Html.fromHtml("<font color='#f7b500'>提示：</font>道具是获胜的关键，赶紧去储备道具吧"));

    }

}
