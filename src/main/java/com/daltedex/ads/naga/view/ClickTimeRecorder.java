/*
 * Records the wall-clock time of each click on an HtmlAdView's web view, in milliseconds, through
 * HtmlAdView's static setter.
 */
package com.daltedex.ads.naga.view;

public class ClickTimeRecorder implements ClickWebView.OnClickDetector {
    public final HtmlAdView owner;

    public ClickTimeRecorder(HtmlAdView host) {
        this.owner = host;
    }

    @Override
    public void onClick() {
        HtmlAdView.setLastClickTime(owner, System.currentTimeMillis());
    }
}
