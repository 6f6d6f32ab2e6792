/*
 * Runnable that hides and removes the prompt view only while it is still attached, so a late run
 * after removal does nothing.
 */
package com.daltedex.ads.naga.view;

/**
 * Hides the prompt when its display time is over.
 */
public class TimeoutRunnable implements Runnable {
    public final AppPromptView view;

    public TimeoutRunnable(AppPromptView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAttached()) {
            view.hideAndRemove();
        }
    }
}
