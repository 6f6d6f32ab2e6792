/*
 * Shows a spinning waiting indicator while the game result is pending, and listens to
 * BaseGameManager from onCreateView until onDestroyView. When a result arrives, a result that is
 * not ready finishes the activity, and a ready one swaps ResultFragment into the container. The
 * back button finishes the activity through BackClickListener. Ticks are only logged, and
 * needShowHintDialog returns true.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.pages.PageNavigator;

public class WaitingResultFragment extends BaseFragment implements BaseGameListener {

    private View mWaitingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_game_end_waiting, container, false);
        view.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        mWaitingView = view.findViewById(R.id.waiting);
        mWaitingView.startAnimation(getWaitingAnimation());

        // Records that the waiting screen was shown, tagged with the current game id.
        UsageUtil.recordBasicGame("key_base_game_result_waiting", "game_id", BaseGameManager.getInstance().getCurrentGameId());

        BaseGameManager.getInstance().registerListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps later result callbacks from reaching a fragment whose views are
        // gone.
        BaseGameManager.getInstance().unregisterListenr(this);
    }

    @Override
    public boolean needShowHintDialog() {
        return true;
    }

    @Override
    public void onBaomingResult(int result) {

    }

    @Override
    public void onTicker(long restSeconds) {
        TLog.i(WaitingResultFragment.class, "ticker : " + restSeconds);
    }

    @Override
    public void onGameResultGot(AftGameInfo info) {
        // A result that is not ready ends the whole activity instead of showing the result screen.
        if (!info.isReady()){
            getActivity().finish();
            return;
        }

        PageNavigator.showFragment(getFragmentManager(), R.id.container, new ResultFragment());
    }

    private Animation getWaitingAnimation(){
        // Rotates a full turn about the view's centre, at half its width and half its height. With
        // a 5000 ms duration and infinite repeats, it spins once every five seconds without
        // stopping.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setRepeatMode(Animation.INFINITE);
        animation.setDuration(5000);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

}
