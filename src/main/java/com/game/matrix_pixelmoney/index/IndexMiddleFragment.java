/*
 * Hosts the home ViewPager with four AbsIndexFragment cards, in the order new challenge, base
 * game, rank, advanced game, plus a begin button. After a fast-click and login check, the begin
 * button calls enterGame on the current card. It also records a stat event whose type comes from
 * tabNames at the same index, so tabNames must follow the order of pages. showDefaultPage moves
 * the pager to the base-game card when the new-challenge card reports isReady, unless the user has
 * already begun from another card. It runs after view creation and on each challenge result.
 * Background music starts in onResume and stops in onPause.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IndexMiddleFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ViewPager pager;
    private ImageView beginButton;

    /**
     * Filled in onViewCreated. The adapter's instantiateItem replaces entries with the instances
     * actually attached, so an index here matches the pager position.
     */
    private List<AbsIndexFragment> pages;
    private static final String[] tabNames = {"new_challenge", "base_game", "rank", "advance_game"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.index_middle_frag, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        beginButton = (ImageView) view.findViewById(R.id.begin_btn);
        beginButton.setOnClickListener(this);

        pages = new ArrayList<>();
        pages.add(NewChallengeFragment.newInstance(challengeListener));
        pages.add(new BasePracticeFragment());
        pages.add(new IndexRankFragment());
        pages.add(new AdvancePracticeFragment());

        pager = (ViewPager) view.findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every card created from any position. Each card's
        // manager listeners therefore stay registered while it is off screen.
        pager.setOffscreenPageLimit(3);

        pager.setPageMargin(DimenHelper.getDimensionPixelSize(R.dimen.dimen_38));
        pager.setPageTransformer(true, new ScalePageTransformer());
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the manager can hand back a restored fragment instead of
                // calling getItem. The list entry is replaced with that fragment, and the
                // challenge callback is set on it again.
                AbsIndexFragment fragment = (AbsIndexFragment) super.instantiateItem(container, position);
                pages.set(position, fragment);
                if (fragment instanceof NewChallengeFragment) {
                    ((NewChallengeFragment) fragment).statusListener = challengeListener;
                }
                return fragment;
            }
        });

        showDefaultPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("IndexMiddleFragment.java", IndexMiddleFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.IndexMiddleFragment", "android.view.View", "view", "", "void"), 94);
    }

    // Run by IndexMiddleClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(IndexMiddleFragment host, View view, JoinPoint joinPoint) {
        host.onViewClick(view);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        Object[] state = {this, view, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new IndexMiddleClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.begin_btn) {
            if(!AccountUtil.isLogged()){
                LoginHintDialogFragment fragment = LoginHintDialogFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(fragment,"login_hint").commitAllowingStateLoss();
            }
            else {
                // Example: the pager shows the rank card, so innerSel is 2, enterGame runs on
                // IndexRankFragment and the event type is "rank".
                int innerSel = pager.getCurrentItem();
                // Remembered so that later showDefaultPage runs leave the pager alone when it is 1
                // to 3.
                selectedPage = innerSel;
                TLog.i("pixelmoney", "select page: %s", innerSel);
                pages.get(innerSel).enterGame();
                Map<String, Object> maps = new HashMap<>();
                maps.put("event", "begin_challenge_btn_click");
                maps.put("type", tabNames[innerSel]);
                StatRecorder.record("path_homepage", maps);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getSoundManager(getActivity()).playLongBgm(21);
    }

    /**
     * Stays -1 until the begin button is used. Values 1 to 3 stop showDefaultPage, while 0 and -1
     * let it run.
     */
    private int selectedPage = -1;

    private NewChallengeCallback challengeListener = new NewChallengeCallback() {
        @Override
        public void onChallengeResult(int round) {
            showDefaultPage();
        }
    };

    private void showDefaultPage() {
        // Queued on UiThreadExecutor with 300 as the delay argument, and run on the UI thread
        // where pager can be changed.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Example: with selectedPage 0 or -1 the check passes. If the new-challenge card's
                // isReady is true, the pager moves to position 1; otherwise it stays where it is.
                if (selectedPage == 1 || selectedPage == 2 ||
                        selectedPage == 3) return;  // 已经手动选择了
                AbsIndexFragment fragment = pages.get(0);
                if (fragment.isReady()) {
                    pager.setCurrentItem(1);
                }
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with playLongBgm in onResume, so the music plays only while this fragment is
        // resumed.
        SoundManager.getSoundManager(getActivity()).stopLongBgm(21);
    }
}
