/*
 * Routes WebView page, error and file-chooser events to a PageLoadTracker and to ad statistics,
 * then forwards each to an optional nested WebViewEventListener. The firstPage flag ties the
 * activity's ad identifiers to the first page only: starts are recorded while it is set, and the
 * first finish reports tuId and adId before clearing it. For URL overrides the nested listener
 * gets first say before this class starts any activity itself. File chooser requests store the
 * callback on the activity and then launch a system chooser.
 */
package com.game.baseutil.webview.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.webview.PageLoadTracker;
import com.game.baseutil.webview.WebViewAdStat;

/**
 * Reports WebView events to the page load tracker and forwards them
 * to an optional listener.
 */
class SystemWebViewClient extends WebViewEventListener {

    private WebViewEventListener listener;

    private AbsWebViewActivity activity;

    private PageLoadTracker callback;


    /**
     * Only the two-argument constructor is usable from outside, because the event methods
     * dereference the activity and tracker.
     */
    private SystemWebViewClient() {

    }

    /**
     * Stays true until the first onPageFinished, so every onPageStarted before then can record an
     * ad page start.
     */
    boolean firstPage = true;

    SystemWebViewClient(AbsWebViewActivity activity, PageLoadTracker callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // True from the nested listener ends handling here; false falls through to this class's
        // own checks.
        if (listener != null){
            if (listener.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }

        if (url.startsWith("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setPackage(BaseUtil.getBasePackageInfo().packageName);
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // Non-http schemes are handed to other apps
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                // Any exception from startActivity, such as no app matching the intent, returns
                // false so the WebView handles the URL.
                return false;
            }
        }

        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (firstPage) {
            // The ad start is recorded only when both identifiers are non-empty, and it logs the
            // activity's url rather than the started one.
            if (!TextUtils.isEmpty(activity.tuId) && !TextUtils.isEmpty(activity.adId)) {
                WebViewAdStat.recordAdPageStarted(this.getClass().getSimpleName(), activity.tuId, activity.adId, activity.url);
            }
        }
        callback.onPageStart(url);
        if (listener != null) {
            listener.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only the first finish carries tuId and adId; later finishes pass nulls, so the ad
        // identifiers are reported once.
        if (firstPage) {
            firstPage = false;
            callback.onPageFinish(url, false, activity.tuId, activity.adId);
        } else {
            callback.onPageFinish(url, false, null, null);
        }
        if (listener != null) {
            listener.onPageFinished(view,  url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        callback.setErrorCode(errorCode);
        if (listener != null) {
            listener.onReceivedError(view, errorCode,  description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView,   SslErrorHandler sslErrorHandler,  SslError sslError) {
        // SSL failures store the primary SslError constant in the same error-code slot as network
        // errors; the handler is only passed on, never proceeded or cancelled here.
        callback.setErrorCode(sslError.getPrimaryError());
        if (listener != null) {
            listener.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onCloseWindow() {
        if (listener != null) {
            listener.onCloseWindow();
        }
    }

    @Override
    public void onUrlChanged(WebView view, String url) {
        if (listener != null) {
            listener.onUrlChanged(view, url);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,   ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        // FileChooserParams exists only from API 21; on older versions false reports that no
        // chooser was shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        String acceptType = null;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0) {
            acceptType = acceptTypes[0];
            TLog.i("SystemWebView", "acceptType: [%s]", acceptType);
        }
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "";
        }

        TLog.i("SystemWebView", "acceptType: %s", acceptType);

        String mimeType = acceptType;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        // The callback goes to the activity before launch because the picked files arrive later
        // through the activity's result, not through this method.
        activity.setFilePathCallback(filePathCallback);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.base_webview_file_selector)), 3);
        // True signals the chooser was launched and the callback will be answered, as
        // WebChromeClient.onShowFileChooser expects.
        return true;

    }

    @Override
    public void onDownloadStart(String url,   String userAgent,   String contentDisposition,   String mimeType, long contentLength) {

    }

}
