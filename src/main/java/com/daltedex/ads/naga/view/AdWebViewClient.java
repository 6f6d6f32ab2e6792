/*
 * Routes an AdWebView's page events to two places: the host's webListener for load start, finish
 * and error, and the host's trackEvent, gated by adData.browserTrackingLevel. Level 0 records
 * nothing. Any other level records page start, finish and url overrides, and level 2 also records
 * every resource request. Url handling first checks for the page's close scheme, then lets the
 * host claim the url, then falls back to the WebView default.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.naga.view.TrackingUploader.WebEventType;

public class AdWebViewClient extends WebViewClient {
    public final AdWebView host;

    public AdWebViewClient(AdWebView webView) {
        this.host = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        final String log = "onPageFinished " + url;
        super.onPageFinished(view, url);
        if (host.adData != null && host.adData.browserTrackingLevel != 0) {
            host.trackEvent(url, WebEventType.ON_PAGE_FINISHED);
        }

        if (host.webListener != null)
            host.webListener.onLoadFinished();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        final String log = "onPageStarted " + url;
        super.onPageStarted(view, url, favicon);
        if (host.webListener != null)
            host.webListener.onLoadStart(url);
        if (host.adData != null && host.adData.browserTrackingLevel != 0) {
            host.trackEvent(url, WebEventType.ON_PAGE_STARTED);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final String log = "onReceivedError, error code " + errorCode + " desc " + description + " url " + failingUrl;
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Every load error goes to AdEventReporter with the host ad's app info before the listener
        // is told.
        AdEventReporter.getInstance().reportWebError(errorCode, description, failingUrl, host.adData.webAdInfo.appInfo);

        if (host.webListener != null)
            host.webListener.onLoadError(errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        final String log = "shouldInterceptRequest " + url;
        // Called for every resource the page fetches, not only navigations, so only level 2
        // records it. The response is always the default one.
        if (host.adData != null && host.adData.browserTrackingLevel == 2) {
            host.trackEvent(url, WebEventType.SHOULD_INTERCEPT);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final String log = "shouldOverrideUrlLoading " + url;
        // The close scheme is consumed only when a countdown exists; then the countdown is reset
        // and no tracking runs. Without a countdown the url goes through the normal path below.
        if (!TextUtils.isEmpty(url) && url.startsWith("naga://close") && host.countdown != null) {// close request from the page
            host.countdown.reset();
            return true;
        }
        if (host.adData != null && host.adData.browserTrackingLevel != 0) {
            host.trackEvent(url, WebEventType.SHOULD_OVERRIDE);
        }
        // Returning true keeps the WebView from loading a url the host handled. At level 2 that
        // url is recorded a second time, as SHOULD_INTERCEPT.
        if (host.handleUrl(url)) {
            if (host.adData != null && host.adData.browserTrackingLevel == 2) {
                host.trackEvent(url, WebEventType.SHOULD_INTERCEPT);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
