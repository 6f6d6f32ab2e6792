/*
 * Page shown after a failed challenge, with one button that closes the hosting activity. The tap
 * goes through the auto-track aspect into onViewClick, where a fast-click guard drops repeats.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.R;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewChallengeErrorFragment extends Fragment implements View.OnClickListener {

    public static NewChallengeErrorFragment newInstance() {
        return new NewChallengeErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_challenge_error_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish_btn).setOnClickListener(this);
    }

    /**
     * Static description of onClick, built once at class load and reused for every click's join
     * point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("NewChallengeErrorFragment.java", NewChallengeErrorFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.newchallenge.NewChallengeErrorFragment", "android.view.View", "v", "", "void"), 33);
    }

    // Run by ErrorFragmentClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(NewChallengeErrorFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new ErrorFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Rapid repeat taps are ignored, and only finish_btn acts.
     */
    private void onViewClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.finish_btn) {
            // getActivity() is null once the fragment is detached, so a late click does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
