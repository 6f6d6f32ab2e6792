/*
 * Finishes an HtmlAdView when run later, unless it has already finished or is closing, so a late
 * run does nothing.
 */
package com.daltedex.ads.naga.view;

public class DelayedFinishTask implements Runnable {
    public final HtmlAdView owner;

    public DelayedFinishTask(HtmlAdView host) {
        this.owner = host;
    }

    @Override
    public void run() {
        if (!HtmlAdView.isFinished(owner) && !HtmlAdView.isClosing(owner)) owner.finish();
    }
}
