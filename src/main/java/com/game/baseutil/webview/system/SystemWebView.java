/*
 * A WebView that reports progress, titles and load outcome to a container, passes events to an
 * optional external listener, and treats slow or failed loads as errors. init must run first: it
 * stores the handler and listener and installs the internal page client, chrome client, download
 * listener and touch listener. Load state lives in currentUrl, errorUrl and progress.
 * onPageStarted resets them, sends message 0 and starts a 20-second timeout. Error callbacks
 * record errorUrl, and onPageFinished compares it with the finished URL to send message 1 (error)
 * or 2 (loaded).
 */
package com.game.baseutil.webview.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ForegroundTimer;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.game.baseutil.webview.WebViewLauncher;
import com.game.baseutil.webview.WebViewListener;

import java.util.TimerTask;

public class SystemWebView extends WebView {

    private WebViewEventListener externalClient;
    private WebViewListener callback;
    private Handler handler;
    private WebViewJavascriptDialogHandler jsDialogHandler;
    private String currentUrl;
    /**
     * URL of the load that failed; a page finishing at this same URL is shown as an error.
     */
    private String errorUrl;
    private Object jsInterface;
    private TimeoutTask timeoutTask;
    /**
     * Highest progress seen for the current load, 0 to 100; reset to 0 when a page starts and set
     * to 100 when it finishes.
     */
    private int progress = 0;

    /**
     * Scheduled by startTimeout; it runs on a timer thread, so its view work is posted to the UI
     * thread.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Only a load that has not finished, with progress below 100, counts as timed out.
            if (progress < 100) {
                cancelTimeout();
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the current URL as failed, stops loading and sends message 1 so
                        // the container shows its error page.
                        errorUrl = currentUrl;
                        stopLoading();
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLog.i("SystemWebView", "shouldOverrideUrlLoading url: %s", url);
            // The external listener gets first chance to take over a navigation; if it declines,
            // default handling runs.
            if (externalClient != null && externalClient.shouldOverrideUrlLoading(view, url))
                return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            TLog.i("SystemWebView", "onPageStarted url: %s", url);
            currentUrl = url;
            // A new load clears the previous failure and progress, so updateProgress accepts
            // values from 0 again.
            errorUrl = null;
            progress = 0;
            if (externalClient != null)
                externalClient.onPageStarted(view, url, favicon);
            if (callback != null)
                callback.onRefresh();
            // start a timeout timer
            startTimeout();
            // show the loading page
            handler.sendEmptyMessage(0);
            // Network images are held back until onPageFinished allows them again.
            view.getSettings().setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TLog.i("SystemWebView", "onPageFinished url: %s", url);
            currentUrl = url;
            // cancel timeout task
            cancelTimeout();
            // The page counts as failed only when an error was recorded for this exact URL.
            boolean hasError = (errorUrl != null && errorUrl.equals(url));

            // Any URL starting with data that finished without a recorded error is also shown as
            // the error page.
            if (url.startsWith("data") && !hasError) {
                TLog.i("WebViewClient", "android 4.4.3 hardcode to forbid this case");
                hasError = true;
            }

            if (hasError) {
                // show the error page
                handler.sendEmptyMessage(1);
            } else {
                // show the loaded page
                handler.sendEmptyMessage(2);
                errorUrl = null;
            }
            view.getSettings().setBlockNetworkImage(false);
            if (externalClient != null)
                externalClient.onPageFinished(view, url);
            // Pinning progress at 100 makes late progress events for this load be ignored and
            // stops a pending timeout task from acting.
            progress = 100;
            if (callback != null)
                callback.onHideView();
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            TLog.i("SystemWebView", "onLoadResource url: %s", url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            // Recorded so onPageFinished for the same URL shows the error page.
            errorUrl = url;
            TLog.i("SystemWebView", "onReceivedError errorCode: %s, description: %s, url: %s", errorCode, description, url);
            if (externalClient != null)
                externalClient.onReceivedError(view, errorCode, description, url);
            super.onReceivedError(view, errorCode, description, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            errorUrl = view.getUrl();
            TLog.i("SystemWebView", "onReceivedSslError url: %s", errorUrl);
            if (externalClient != null) {
                externalClient.onReceivedSslError(view, handler, error);
            }
            // The SSL error is always refused after the external listener has seen it, so the page
            // does not load over that connection.
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            // A client certificate request marks the current URL as failed but is not passed to
            // the external listener.
            errorUrl = view.getUrl();
            TLog.i("SystemWebView", "onReceivedClientCertRequest url: %s", errorUrl);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // skip empty titles and titles that are urls
            if (TextUtils.isEmpty(title))
                return;
            // Titles starting with http are skipped, like empty ones, so listeners never get a
            // bare URL as a title.
            if (title.startsWith("http"))
                return;

            TLog.i("SystemWebView", "onReceivedTitle: %s", title);
            if (externalClient != null)
                externalClient.onUrlChanged(view, title);
            if (callback != null)
                callback.onTitleChanged(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            if (jsDialogHandler != null) {
                jsDialogHandler.showAlert(webView, s, s1, jsResult);
            } else {
                // With no dialog handler the dialog is cancelled so the script goes on (confirm
                // yields false, prompt null); returning true stops the WebView from showing its
                // own dialog.
                jsResult.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            if (jsDialogHandler != null) {
                jsDialogHandler.showConfirm(webView, s, s1, jsResult);
            } else {
                jsResult.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            if (jsDialogHandler != null) {
                jsDialogHandler.showPrompt(webView, s, s1, s2, jsPromptResult);
            } else {
                jsPromptResult.cancel();
            }
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            TLog.i("SystemWebView", "onShowFileChooser in");

            if (externalClient != null)
                return externalClient.onShowFileChooser(webView, valueCallback, fileChooserParams);

            // Returning false tells the WebView that no chooser was shown.
            return false;
        }
    };

    public void init(Activity activity, Handler handler, WebViewListener callback) {
        this.handler = handler;
        this.callback = callback;
        jsDialogHandler = new WebViewJavascriptDialogHandler(activity);
        // Settings are applied before any client is set or any URL loaded.
        WebViewLauncher.applySettings(activity, getSettings());
        // set webview client
        setWebViewClient(webViewClient);
        // set chrome client
        setWebChromeClient(chromeClient);
        // set download listener
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (externalClient != null)
                    externalClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each finger lift calls onCloseWindow on the external listener; returning false
                // still lets the WebView handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP && externalClient != null)
                    externalClient.onCloseWindow();
                return false;
            }
        });

    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // The reference is kept until destroyWebView clears it.
        this.jsInterface = object;
        super.addJavascriptInterface(this.jsInterface, name);
    }

    public void setExternalWebViewClient(WebViewEventListener externalClient) {
        this.externalClient = externalClient;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    // callback
    private void updateProgress(int newProgress) {
        // Progress only moves forward within a load: after 60, a report of 40 or 60 is dropped and
        // the listener is not called.
        if (progress >= newProgress) {
            return;
        }
        progress = newProgress;
        if (callback != null)
            callback.onProgressChanged(progress);
    }

    private void startTimeout() {
        // Cancelling first keeps at most one task pending, so each page start restarts the 20000
        // ms countdown.
        cancelTimeout();
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask();
            ForegroundTimer.schedule(timeoutTask, 20000L);
        }
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void destroyWebView() {
        // Called through WebViewContainer.release from the activity's onDestroy; the timeout and
        // all listener references go before the WebView is destroyed.
        cancelTimeout();
        handler = null;
        jsInterface = null;
        callback = null;
        externalClient = null;
        destroy();
    }
}
