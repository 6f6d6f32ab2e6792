/*
 * Click handler used by showRewardPropertyDialog. While the activity is alive, it dismisses the
 * dialog if that dialog is showing, then passes the tapped view on to the caller's listener. A
 * null dialog or a null listener just skips that step, and nothing runs after the activity has
 * died.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.daltedex.module_pixelpaint.util.ContextUtil;

final class DialogDismissClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;
    final View.OnClickListener clickListener;

    DialogDismissClickListener(Activity activity, Dialog dialog, View.OnClickListener clickListener) {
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
