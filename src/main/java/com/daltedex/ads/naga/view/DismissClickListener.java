/*
 * Click listener that closes a CloseDialog and tells the ad view behind it. Each click first goes
 * to AutoTrackAspect.trackClick inside a DismissClickClosure, and onClickBody does the work when
 * that closure runs.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DismissClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickPart = null;
	public final CloseDialog dialog;

	static {
		ajcPointCutSt();
	}

	public DismissClickListener(CloseDialog dialog2) {
		dialog = dialog2;
	}

	private static void ajcPointCutSt() {
		Factory factory = new Factory("SourceFile", DismissClickListener.class);
		onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Wd", "android.view.View", "arg0", "", "void"), 0);
	}

	static final void onClickBody(DismissClickListener self, View view, JoinPoint joinPoint) {
		self.dialog.dismiss();
		// The dialog may have no view callback. When it has one, that callback must be an
		// AdViewHolderCallback or the cast throws, and its ad view is told of the dismissal with
		// false.
		if (CloseDialog.getViewCallback(self.dialog) != null) {
			((AdViewHolderCallback) CloseDialog.getViewCallback(self.dialog)).adView.notifyDismissed(false);
		}
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		// The closure reads these by index, so their order must stay listener, view, join point.
		Object[] state = {this, view, joinPoint};
		aspect.trackClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
	}
}
