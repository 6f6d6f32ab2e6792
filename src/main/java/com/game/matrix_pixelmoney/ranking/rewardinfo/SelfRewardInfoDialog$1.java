/*
 * Click listener for the self-rank dialog's close icon. onClick wraps each click in a join point
 * and a SelfDialogCloseAspect closure for AutoTrackAspect.aroundClick, and onCloseClicked records
 * a close event and dismisses the dialog.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelfRewardInfoDialog$1 implements View.OnClickListener {
	/**
	 * Assigned by initJoinPoints from the static block, which comes after this declaration, so the
	 * null initializer runs first and is then replaced; makeJP in onClick needs it set.
	 */
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final SelfRewardInfoDialog dialog;

	private static void initJoinPoints(){
		Factory factory = new Factory("SelfRewardInfoDialog.java", SelfRewardInfoDialog$1.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rewardinfo.SelfRewardInfoDialog$1", "android.view.View", "v", "", "void"), 69);
	}

	SelfRewardInfoDialog$1(SelfRewardInfoDialog dialog) {this.dialog = dialog;}

	/**
	 * dismissAllowingStateLoss lets the close succeed even after the host has saved its state.
	 */
	static final void onCloseClicked(SelfRewardInfoDialog$1 listener, View view, JoinPoint joinPoint){
		StatRecorder.recordEvent("path_ranking", "ranking_self_dialog_close_clk");
		listener.dialog.dismissAllowingStateLoss();
	}

	static {initJoinPoints();}

	// The click body runs through the auto-track aspect, which proceeds into onCloseClicked.
	@Override
	public void onClick(View view){
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		Object[] state = new Object[]{this, view, joinPoint};
		// The array order {listener, view, joinPoint} is what SelfDialogCloseAspect.run relies on.
		aspect.aroundClick(new SelfDialogCloseAspect(state).linkClosureAndJoinPoint(69648));
	}
}
