/*
 * Shows the final screen of the challenge and, when its finish button is pressed, plays a
 * full-screen video ad before closing the host activity. onViewCreated wires the button, plays a
 * short sound, logs the page view and creates the ad helper. onClick wraps each click in a join
 * point and lets the auto-track aspect run handleClick through FinishFragmentClickClosure.
 * handleClick registers ad callbacks that all finish the activity, then starts the ad from
 * AdHintChecker's hint callback. onDestroyView releases the ad helper, so that callback closes the
 * activity instead once the view is gone.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.commercial.AdHintChecker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class NewChallengeFinishFragment extends Fragment implements View.OnClickListener {

    // Static join point describing onClick, used by the auto-track aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Created in onViewCreated for the ad unit Constants.AD_NC_COM_BACK_HOME_TU and set to null in
     * onDestroyView; handleClick reaches it through the fragment reference.
     */
    FullScreenVideoAdHelper adHelper;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static method-execution join point for onClick once per class load; each click
     * reuses it when Factory.makeJP creates the per-call join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NewChallengeFinishFragment.java", NewChallengeFinishFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.newchallenge.NewChallengeFinishFragment",
                        "android.view.View", "v", "", "void"), 46);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.new_challenge_finish_frag, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish_btn).setOnClickListener(this);
        SoundManager.getSoundManager(getContext()).playShort(26);
        StatRecorder.recordEvent("path_newready", "finish_all_two_draw");
        // A fresh helper per view; onDestroyView destroys it, so a recreated view gets a new one.
        adHelper = new FullScreenVideoAdHelper(getContext(), Constants.AD_NC_COM_BACK_HOME_TU);
    }

    /**
     * Runs inside the auto-track aspect's around advice; taps that ClickUtils.isFastClick reports
     * as too quick are dropped.
     */
    static final void handleClick(final NewChallengeFinishFragment fragment, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.finish_btn) {
            StatRecorder.recordEvent("path_newready", "finish_reward_page_back_btn_click");
            // Every video outcome, whether shown full, closed or failed, finishes the activity, so
            // the user leaves this screen whether or not the ad plays.
            fragment.adHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull(View adView, List reporters) {
                    fragment.closeActivity();
                }

                @Override
                public void onVideoClosed(View adView, List reporters) {
                    fragment.closeActivity();
                }

                @Override
                public void onVideoFailed(View adView, List reporters) {
                    fragment.closeActivity();
                }
            });
            // The ad starts only after the hint listener fires; if by then the view has been
            // destroyed (adHelper nulled or getView() null) the activity is closed instead.
            AdHintChecker.showHintIfNeeded(fragment.adHelper.getTu(), fragment.getContext(), new AdHintChecker.HintDisplayedListener() {
                @Override
                public void onHintDisplayed() {
                    if (fragment.adHelper != null && fragment.getView() != null) {
                        fragment.adHelper.startShowAD(fragment.getView(), null);
                    } else {
                        fragment.closeActivity();
                    }
                }
            });
        }
    }

    // Click handling is routed through the auto-track aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The closure carries {this, v, joinPoint} so the aspect can run handleClick around its
        // own tracking; onClick never calls the click logic directly.
        aspect.aroundOnClick(new FinishFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Does nothing once the fragment is detached and getActivity() returns null.
     */
    void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a repeated onDestroyView from destroying the helper twice; nulling
        // the field lets the hint callback see that the view is gone.
        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
    }
}
