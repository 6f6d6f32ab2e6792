/*
 * Handles a tap on the start button of the time-limited reward dialog. onClick packs itself, the
 * view and a join point into a closure and hands it to AutoTrackAspect.aroundViewClick. The
 * closure's run calls onClickBody, which dismisses the dialog, tells the listener to confirm and
 * records a confirm-click stat. The static join point is built once at class load, so it exists
 * before the first click.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Dialog;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TimeLimitAwardView$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final TimeLimitAwardView owner;
	final Dialog dialog;
	final TimeLimitAwardView.ConfirmDialogClickListener listener;

	static {
		preClinit();
	}

	private static void preClinit() {
		Factory builder = new Factory("TimeLimitAwardView.java", TimeLimitAwardView$4.class);
		clickJoinPoint = builder.makeSJP("method-execution", builder.makeMethodSig("1", "onClick",
				"com.daltedex.module_pixelpaint.view.TimeLimitAwardView$4", "android.view.View", "v", "", "void"), 199);
	}

	TimeLimitAwardView$4(TimeLimitAwardView owner, Dialog dialog, TimeLimitAwardView.ConfirmDialogClickListener listener) {
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}

	static final void onClickBody(TimeLimitAwardView$4 self, View view, JoinPoint joinPoint) {
		self.dialog.dismiss();
		// The listener may be null; the dialog is still dismissed and the stat is still recorded.
		if (self.listener != null) {
			self.listener.onConfirm();
		}

		StatRecorder.record(StatConst.MATRIX_PATH,
				"key_click_time_efficient_treasure_box_dialog_confirm", 1);
	}

	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
		AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
		Object[] args = new Object[]{this, view, joinPoint};
		aspect.aroundViewClick((new TimeLimitAwardView$4$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
	}
}
