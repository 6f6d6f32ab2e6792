/*
 * Chrome client that passes each page title the WebView receives to the host view's web listener,
 * when one is set.
 */
package com.daltedex.ads.naga.view;

import android.webkit.WebView;

public class TitleChromeClient extends SilentWebChromeClient {
    public final AdWebView host;

    public TitleChromeClient(AdWebView host) {
        this.host = host;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        String message = "onReceivedTitle " + title;
        if (host.webListener != null) {
            host.webListener.onTitleChanged(title);
        }
    }
}
