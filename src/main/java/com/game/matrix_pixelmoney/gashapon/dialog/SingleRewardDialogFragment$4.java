/*
 * Click listener for the reward dialog's close button. onClick builds an AspectJ join point from
 * the static part made once at class load. It passes that join point, with itself and the view, to
 * the auto-track aspect's aroundClick inside a closure. closeAdvice holds the close work itself.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class SingleRewardDialogFragment$4 implements View.OnClickListener {
	private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
	static {
		initPointcut();
	}

	private static void initPointcut() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SingleRewardDialogFragment.java", SingleRewardDialogFragment$4.class);
		pointcut = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"onClick",
						"com.game.matrix_pixelmoney.gashapon.dialog.SingleRewardDialogFragment$4",
						"android.view.View",
						"v",
						"",
						"void"),
				262);
	}

	final SingleRewardDialogFragment fragment;

	SingleRewardDialogFragment$4(SingleRewardDialogFragment
	_fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		// The listener is both this and target, and v is the single argument.
		org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
		com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf()
				.aroundClick(new SingleRewardDialogClickClosure4(new Object[]{this, v, joinPoint})
				.linkClosureAndJoinPoint(69648));
	}

	static final void closeAdvice(
			SingleRewardDialogFragment$4 _this, View v, org.aspectj.lang.JoinPoint thisJoinPoint) {
		// Dismissing with state loss allowed lets the close work even after the fragment's state
		// was saved; the listener may be null, hence the check.
		_this.fragment.dismissAllowingStateLoss();
		if (_this.fragment.listener != null) {
			_this.fragment.listener.onDismiss();
		}
		StatRecorder.recordEvent("path_luckywheel", "gashapon_reward_dialog_close_clk");
	}
}
