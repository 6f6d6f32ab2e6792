/*
 * Makes the prompt's close button visible; as a Runnable, showing it can be posted and run later.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final AppPromptView dialog;

    public ShowViewRunnable(AppPromptView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.closeButton.setVisibility(View.VISIBLE);
    }
}
