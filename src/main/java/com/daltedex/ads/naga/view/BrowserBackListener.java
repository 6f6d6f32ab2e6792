/*
 * Click listener that asks the browser activity to go back. Its onClick does not call
 * onBackPressed directly: it builds an AspectJ join point and a closure and hands them to
 * AutoTrackAspect's aroundClick, and the back press happens only when the closure runs
 * onClick_aroundBody0.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.browser.BrowserActivity;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BrowserBackListener implements View.OnClickListener {

	/**
	 * Static description of the onClick execution, built once when the class loads and reused for
	 * every click's join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	public final BrowserActivity activity;

	static {
		// Runs while the class is loaded, so ajc$tjp_0 is set before any onClick can use it.
		ajc$preClinit();
	}

	public BrowserBackListener(BrowserActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory;
		ajc$tjp_0 = (factory = new Factory("SourceFile", BrowserBackListener.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.M", "android.view.View", "arg0", "", "void"), 0);
	}

	/**
	 * The actual click body; it runs only when invoked through BrowserBackListener$AjcClosure1.
	 */
	static final void onClick_aroundBody0(BrowserBackListener listener, View view, JoinPoint joinPoint) {
		listener.activity.onBackPressed();
	}

    @Override
	public void onClick(View view) {
		// the click body runs through the auto-track aspect
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		Object[] args = {this, view, joinPoint};
		// The listener, view and join point go into the closure's state in the order its run
		// method reads them.
		aspect.aroundClick(new BrowserBackListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
	}
}
