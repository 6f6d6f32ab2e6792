/*
 * Runnable that adds its prompt as an overlay by calling show(), so a caller can post it to run
 * later.
 */
package com.daltedex.ads.naga.view;

/**
 * Shows the prompt once its activity's window is attached.
 */
public class AttachTask implements Runnable {
    public final AppPromptView view;

    public AttachTask(AppPromptView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.show();
    }
}
