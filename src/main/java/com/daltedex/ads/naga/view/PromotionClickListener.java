/*
 * Click listener for a PlayerView that tracks a click on the reward click url with the label
 * "bar". As in BrowserBackListener, onClick hands a join point and closure to AutoTrackAspect's
 * aroundClick, and the tracking happens only when the closure runs onClick_aroundBody0.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PromotionClickListener implements View.OnClickListener {

	/**
	 * Built once when the class loads and reused for every click's join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	public final PlayerView owner;

	static {
		// Runs while the class is loaded, so ajc$tjp_0 is set before the first click.
		ajc$preClinit();
	}

	public PromotionClickListener(PlayerView owner) {
		this.owner = owner;
	}

	private static void ajc$preClinit() {
		Factory factory;
		ajc$tjp_0 = (factory = new Factory("SourceFile", PromotionClickListener.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Lc", "android.view.View", "arg0", "", "void"), 0);
	}

	/**
	 * The owner's ad info and its reward info must be non-null when the closure runs this body.
	 */
	static final void onClick_aroundBody0(PromotionClickListener listener, View view, JoinPoint joinPoint) {
		PlayerView owner = listener.owner;
		owner.trackClick(PlayerView.getAdInfo(owner).rewardInfo.clickUrl, "bar");
	}

    @Override
	public void onClick(View view) {
		// the click body runs through the auto-track aspect
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		Object[] args = {this, view, joinPoint};
		// The listener, view and join point go into the closure's state in that order.
		aspect.aroundClick(new PromotionClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
	}
}
