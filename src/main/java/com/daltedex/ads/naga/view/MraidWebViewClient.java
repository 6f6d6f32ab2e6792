package com.daltedex.ads.naga.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

public class MraidWebViewClient extends WebViewClient {
    public final NativeAdView controller;

    public MraidWebViewClient(NativeAdView controller) {
        this.controller = controller;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        NativeAdView.setReady(this.controller, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (url == null || NativeAdView.getListener(this.controller) == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // only a navigation shortly after a real click is treated as a user action
        if (NativeAdView.getShowTime(this.controller) == 0L || (System.currentTimeMillis() - NativeAdView.getShowTime(this.controller)) >= 1000L) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Clearing the time sends any later navigation from the same click to default handling.
        NativeAdView.setShowTime(this.controller, 0L);
        // Parse errors are swallowed, and mraid hosts other than close do nothing. The method
        // returns true in every case, so the web view never loads a URL that reaches this point.
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String mraidStr = uri.getHost();
            if ("mraid".equals(scheme)) {
                if ("close".equals(mraidStr)) {
                    NativeAdView.getListener(this.controller).onClose();
                }
            } else if ("naga://clickthrough".equals(url)) {
                NativeAdView.getListener(this.controller).onAction(null, NativeAdView.getClickIds(this.controller));
            } else {
                NativeAdView.getListener(this.controller).onAction(url, NativeAdView.getClickIds(this.controller));
            }
        } catch (Exception e) {

        }
        return true;
    }
}
