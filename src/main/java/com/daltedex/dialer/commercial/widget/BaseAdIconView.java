/*
 * Gives ad views a shared set of behaviour flags and an OnAdEvent listener. Subclasses supply
 * init, which runs from the constructor, and onDestroy, and may call takeAnimation when an ad
 * appears. The defaults are: auto-fetch off, refetch on click off, hide on click on, animation on
 * and VIP control on.
 */
package com.daltedex.dialer.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;

/**
 * A view that shows one ad of a tu and tells its OnAdEvent of fetch, exposure and click.
 */
public abstract class BaseAdIconView extends FrameLayout {
    /**
     * Stays -1 until a subclass or caller sets a tu.
     */
    protected int mTu = -1;
    protected boolean mIsAutoFetch;
    protected boolean mRefetchWhenClick;
    protected boolean mDispappearWhenClick = true;
    protected boolean mIsNeedAnimation = true;
    protected boolean mIsControlByVIP = true;
    protected int mRefetchCount = 3;
    protected boolean mIsHaveAD;
    protected OnAdEvent mOnAdEvent;

    public BaseAdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the super-constructor chain, before a subclass's own field initialisers
        // run, so a subclass must not rely on its initialised fields inside init.
        init();
    }

    public void setOnAdEvent(OnAdEvent onAdEvent) {
        mOnAdEvent = onAdEvent;
    }

    /** The ad grows in from its centre. */
    protected void takeAnimation() {
        // Scales from 0 to 1 on both axes, pivoting at half the width and half the height of the
        // view itself, over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        startAnimation(animation);
    }

    public abstract void init();

    public abstract void onDestroy();

    public interface OnAdEvent {
        void onFetchADSuccess();

        void onFetchADFail();

        void onADClicked(AD ad);

        void onExposeAD(AD ad);
    }
}
