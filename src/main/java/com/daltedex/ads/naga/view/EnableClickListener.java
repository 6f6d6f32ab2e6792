/*
 * Click listener that enables an AdController, with each click first handed to
 * AutoTrackAspect.trackClick. onClick wraps its arguments in an EnableClickClosure, and
 * onClickBody, which calls setEnabled(true), runs when that closure is run.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EnableClickListener implements View.OnClickListener {
	/**
	 * Built once by the static initializer, so each onClick can make its join point from it.
	 */
	private static JoinPoint.StaticPart onClickPart = null;

	public final AdController host;

	static {
		ajcPointCutSt();
	}

	public EnableClickListener(AdController adController) {
		host = adController;
	}

	private static void ajcPointCutSt() {
		Factory factory = new Factory("SourceFile", EnableClickListener.class);
		// The signature names the class com.daltedex.ads.naga.a.Ve; the aspect sees that name, not
		// this one.
		onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Ve", "android.view.View", "arg0", "", "void"), 0);
	}

	static final void onClickBody(EnableClickListener self, View view, JoinPoint joinPoint) {
		self.host.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		// This order must match the indexes EnableClickClosure.run reads: 0 is the listener, 1 the
		// view and 2 the join point.
		Object[] state = {this, view, joinPoint};
		aspect.trackClick(new EnableClickClosure(state).linkClosureAndJoinPoint(69648));
	}
}
