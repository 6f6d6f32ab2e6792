package com.daltedex.ads.naga.view;

public class ShowViewRunnable implements Runnable {
    public final AppPromptView dialog;

    public ShowViewRunnable(AppPromptView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The value 0 is View.VISIBLE, so this reveals the close button.
        this.dialog.closeButton.setVisibility(0);
    }
}
