package com.daltedex.ads.naga.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

public class MraidWebViewClient extends WebViewClient {
    public final TouchOverlay controller;

    public MraidWebViewClient(TouchOverlay controller) {
        this.controller = controller;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TouchOverlay.setPageFinished(this.controller, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (url == null || TouchOverlay.getListener(this.controller) == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // only a navigation shortly after a real click is treated as a user action
        if (TouchOverlay.getLastClickTime(this.controller) == 0L || (System.currentTimeMillis() - TouchOverlay.getLastClickTime(this.controller)) >= 1000L) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        TouchOverlay.setLastClickTime(this.controller, 0L);
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String mraidStr = uri.getHost();
            if ("mraid".equals(scheme)) {
                if ("close".equals(mraidStr)) {
                    TouchOverlay.getListener(this.controller).onFinished();
                }
            } else if ("naga://clickthrough".equals(url)) {
                TouchOverlay.getListener(this.controller).onEndcardAction(null, TouchOverlay.getClickPositions(this.controller));
            } else {
                TouchOverlay.getListener(this.controller).onEndcardAction(url, TouchOverlay.getClickPositions(this.controller));
            }
        } catch (Exception e) {

        }
        return true;
    }
}
