/*
 * Click listener for the action button, wired to the auto-track aspect the same way as the close
 * listener. drawAdvice only posts message 1 to the fragment's state machine, and the current state
 * interprets it: gotState plays the draw ad, doubleState plays the double ad, continueState
 * dismisses.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

class SingleRewardDialogFragment$5 implements View.OnClickListener {
	private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
	static {
		initPointcut();
	}

	private static void initPointcut() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SingleRewardDialogFragment.java", SingleRewardDialogFragment$5.class);
		pointcut = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"onClick",
						"com.game.matrix_pixelmoney.gashapon.dialog.SingleRewardDialogFragment$5",
						"android.view.View",
						"v",
						"",
						"void"),
				285);
	}

	final SingleRewardDialogFragment fragment;

	SingleRewardDialogFragment$5(SingleRewardDialogFragment
	_fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
		com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf()
				.aroundClick(new SingleRewardDialogClickClosure5(new Object[]{this, v, joinPoint})
				.linkClosureAndJoinPoint(69648));
	}

	static final void drawAdvice(
			SingleRewardDialogFragment$5 _this, View v, org.aspectj.lang.JoinPoint thisJoinPoint) {
		// stateMachine is assigned and started in onViewCreated before this listener is attached,
		// so it is set by the time a click arrives.
		_this.fragment.stateMachine.sendMessage(1);
	}
}
