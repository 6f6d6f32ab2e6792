package com.daltedex.ads.naga.view;

public class TimeUpdateCallback implements ClickWebView.OnClickDetector {
    public final TouchOverlay controller;

    public TimeUpdateCallback(TouchOverlay controller) {
        this.controller = controller;
    }

    @Override
    public void onClick() {
        TouchOverlay.setLastClickTime(this.controller, System.currentTimeMillis());
    }
}
