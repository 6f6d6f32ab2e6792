/*
 * Holds the host and web view that it was created for. The constructor is package-private, so only
 * code in this package can create an instance.
 */
package com.daltedex.smartdialer.websearch;

import android.view.View;

import com.game.baseutil.webview.WebSearchHost;

/**
 * The script interface ("CTKJavaScriptHandler") that the app's web pages get.
 */
public class WebSearchJavascriptInterface {
    /**
     * Told when a download that a page asked for has started.
     */
    public interface IAppDownloadCallback {
        /**
         * Receives the id of the app whose download started.
         */
        void onDownloadStarted(String appId);
    }

    private final WebSearchHost host;
    private final View webView;

    WebSearchJavascriptInterface(WebSearchHost host, View webView) {
        this.host = host;
        this.webView = webView;
    }
}
