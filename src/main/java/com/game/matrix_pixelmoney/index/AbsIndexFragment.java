/*
 * Base class for the home pager's game cards. Each subclass layout needs a view with id frag_root,
 * and this class makes that view the click target. A tap goes through the auto-track aspect to
 * onViewClick. If no account is logged in, onViewClick shows the login hint dialog. Otherwise it
 * records a homepage event named after the concrete subclass and calls that subclass's enterGame.
 * IndexMiddleFragment also calls enterGame directly from its begin button, and asks isReady to
 * pick the starting page.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

abstract class AbsIndexFragment extends Fragment implements View.OnClickListener {
    public View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set on this result straight away, so a layout without frag_root fails
        // here with a null reference.
        rootView = view.findViewById(R.id.frag_root);
        rootView.setOnClickListener(this);
    }

    /**
     * Defaults to false. IndexMiddleFragment moves from page 0 to page 1 only when page 0 returns
     * true here.
     */
    boolean isReady() {
        return false;
    }

    abstract void enterGame();

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        // Built once per class. onClick reuses this static part to make a fresh join point for
        // every click.
        Factory factory = new Factory("AbsIndexFragment.java", AbsIndexFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.AbsIndexFragment", "android.view.View", "v", "", "void"), 36);
    }

    // Run by AbsIndexClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(AbsIndexFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new AbsIndexClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        if (v.getId() == R.id.frag_root) {
            if (!AccountUtil.isLogged()) {
                LoginHintDialogFragment fragment = LoginHintDialogFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(fragment, "login_hint").commitAllowingStateLoss();
            } else {
                // The event name follows the runtime class, so a subclass other than these four is
                // recorded as unknown_fragment_click.
                StatRecorder.recordEvent("path_homepage",
                        this instanceof NewChallengeFragment ? "new_challenge_fragment_click" :
                                this instanceof BasePracticeFragment ? "base_game_fragment_click" :
                                        this instanceof IndexRankFragment ? "index_rank_fragment_click" :

                                                (this instanceof AdvancePracticeFragment ? "base_advance_fragment_click" :
                                                        "unknown_fragment_click"));
                enterGame();
            }
        }
    }
}
