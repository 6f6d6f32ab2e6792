/*
 * Click listener that disables an AdController, with each click first handed to
 * AutoTrackAspect.trackClick. onClick wraps its arguments in a DisableClickClosure; the actual
 * work, setEnabled(false), lives in onClickBody and runs when that closure is run.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DisableClickListener implements View.OnClickListener {
	/**
	 * Built once by the static initializer, so each onClick can make its join point from it.
	 */
	private static JoinPoint.StaticPart onClickPart = null;

	public final AdController host;

	static {
		ajcPointCutSt();
	}

	public DisableClickListener(AdController adController) {
		host = adController;
	}

	private static void ajcPointCutSt() {
		Factory factory = new Factory("SourceFile", DisableClickListener.class);
		// The signature names the class com.daltedex.ads.naga.a.We, which is the name the aspect
		// reports.
		onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.We", "android.view.View", "arg0", "", "void"), 0);
	}

	static final void onClickBody(DisableClickListener self, View view, JoinPoint joinPoint) {
		self.host.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		// This order must match the indexes DisableClickClosure.run reads: 0 is the listener, 1
		// the view and 2 the join point.
		Object[] state = {this, view, joinPoint};
		aspect.trackClick(new DisableClickClosure(state).linkClosureAndJoinPoint(69648));
	}
}
