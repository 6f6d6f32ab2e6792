/*
 * Closes the given CreativeActivity as soon as the dialog it listens to is dismissed, however the
 * dismissal happens.
 */
package com.daltedex.ads.naga.view;

import android.content.DialogInterface;

import com.daltedex.ads.naga.core.view.widget.CreativeActivity;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final CreativeActivity activity;

    public DismissListener(CreativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
