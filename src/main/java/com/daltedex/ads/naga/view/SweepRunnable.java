package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.appprompt.AppPromptOkBtn;

/**
 * Runnable that starts the light sweep on the given AppPromptOkBtn, so it can be posted or
 * delayed.
 */
public class SweepRunnable implements Runnable {

    public final AppPromptOkBtn button;

    public SweepRunnable(AppPromptOkBtn button) {
        this.button = button;
    }

    @Override
    public void run() {
        AppPromptOkBtn.startSweep(button);
    }
}
