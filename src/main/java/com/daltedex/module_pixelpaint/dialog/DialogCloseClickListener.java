/*
 * Wraps a click handler so that a tap first dismisses the given dialog if it is still showing and
 * then forwards the same view to the optional wrapped listener. Once the activity is no longer
 * alive, a click does nothing at all.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.daltedex.module_pixelpaint.util.ContextUtil;

final class DialogCloseClickListener implements View.OnClickListener {
	final Activity activity;
	final Dialog dialog;
	final View.OnClickListener clickListener;
	
	DialogCloseClickListener(Activity activity, Dialog dialog, View.OnClickListener clickListener) {
		this.activity = activity;
		this.dialog = dialog;
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		if (ContextUtil.activityIsAlive(activity)) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		}
	}
}
