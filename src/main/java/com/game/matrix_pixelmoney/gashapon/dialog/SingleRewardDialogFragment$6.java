/*
 * Click listener for the continue hint, wired to the auto-track aspect like the other dialog
 * listeners; continueAdvice posts message 2 to the fragment's state machine.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

class SingleRewardDialogFragment$6 implements View.OnClickListener {
	private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
	static {
		initPointcut();
	}

	private static void initPointcut() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SingleRewardDialogFragment.java", SingleRewardDialogFragment$6.class);
		pointcut = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"onClick",
						"com.game.matrix_pixelmoney.gashapon.dialog.SingleRewardDialogFragment$6",
						"android.view.View",
						"v",
						"",
						"void"),
				292);
	}

	final SingleRewardDialogFragment fragment;

	SingleRewardDialogFragment$6(SingleRewardDialogFragment
	_fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
		com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf()
				.aroundClick(new SingleRewardDialogClickClosure6(new Object[]{this, v, joinPoint})
				.linkClosureAndJoinPoint(69648));
	}

	static final void continueAdvice(
			SingleRewardDialogFragment$6 _this, View v, org.aspectj.lang.JoinPoint thisJoinPoint) {
		// Only doubleState handles message 2, by recording a stat, dismissing and calling
		// onDismiss; other states pass it to the base State. doubleState is also the only state
		// that makes this hint visible.
		_this.fragment.stateMachine.sendMessage(2);
	}
}
