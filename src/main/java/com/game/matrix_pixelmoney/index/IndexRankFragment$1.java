package com.game.matrix_pixelmoney.index;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener on the rank page's root view; a tap enters the game through the fragment.
 */
class IndexRankFragment$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final IndexRankFragment fragment;

    static {
        Factory factory = new Factory("IndexRankFragment.java", IndexRankFragment$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.IndexRankFragment$1", "android.view.View", "v", "", "void"), 29);
    }

    IndexRankFragment$1(IndexRankFragment fragment) {
        this.fragment = fragment;
    }

    // Run by IndexRankClickClosure when the auto-track aspect proceeds with the click.
    static final void onRowClick(IndexRankFragment$1 listener, View v, JoinPoint joinPoint) {
        // The fast-click guard drops taps that come in quick succession; the pager's begin button
        // has its own, so it is not applied again in enterGame.
        if (ClickUtils.isFastClick()) {
            return;
        }
        listener.fragment.enterGame();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new IndexRankClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
