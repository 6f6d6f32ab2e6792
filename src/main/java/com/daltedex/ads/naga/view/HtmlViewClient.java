/*
 * Handles page events for an HtmlAdView: a finished load marks the ad ready and records the load
 * time, and load or SSL errors are stored as session extras. Navigations within one second of the
 * ad's last click are taken over: mraid close closes the ad, the clickthrough url opens the
 * configured click url, and other urls open directly. Any other navigation is left to the default
 * WebViewClient.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

public class HtmlViewClient extends WebViewClient {

    public final HtmlAdView webAd;

    public HtmlViewClient(HtmlAdView webAd) {
        this.webAd = webAd;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        // Marks the ad ready and stamps the session's "loaded" time on every finished page, not
        // just the first.
        webAd.isReady = true;
        AdEventTracker.markTime(webAd.adSession, "loaded");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webAd.adSession.putExtra("html_load_error", String.valueOf(errorCode));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling of the SSL error is kept; only its primary error code is recorded.
        super.onReceivedSslError(view, handler, error);
        if (error != null) {
            webAd.adSession.putExtra("html_ssl_error", String.valueOf(error.getPrimaryError()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url != null) {
            long time = System.currentTimeMillis() - webAd.lastClickTime;
            // only handle navigations that follow a click within one second
            if (webAd.lastClickTime != 0 && time < 1000L) {
                webAd.lastClickTime = 0;
                try {
                    URI uri = new URI(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    // Only mraid close has an effect; other mraid hosts are consumed and ignored.
                    if ("mraid".equals(scheme)) {
                        if ("close".equals(host)) {
                            webAd.close();
                        }
                    } else if ("naga://clickthrough".equals(url)) {
                        webAd.openClickUrl(webAd.adData.rewardInfo.clickUrl);
                    } else {
                        webAd.openClickUrl(url);
                    }
                } catch (Exception e) {
                    // malformed url: ignored
                }
                // Returned even when parsing or opening failed, so a navigation after a click
                // never loads in this view.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
