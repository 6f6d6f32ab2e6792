package com.daltedex.ads.naga.view;

/**
 * Dismisses the splash view only when it has not been shown and is not already closing, so a late
 * run changes nothing.
 */
public class FinishIfIdleTask implements Runnable {

    public final BaseSplashView splashView;

    public FinishIfIdleTask(BaseSplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void run() {
        if (!BaseSplashView.isShown(splashView) && !BaseSplashView.isClosing(splashView)) {
            splashView.dismiss();
        }
    }
}
