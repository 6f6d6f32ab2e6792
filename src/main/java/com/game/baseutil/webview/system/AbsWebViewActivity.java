/*
 * Hosts a WebViewContainer that loads the URL from the launching intent, and sets a
 * SystemWebViewClient on its SystemWebView as the external client. Subclasses register their
 * JavaScript interfaces before the first load. Each back press logs a page-finish event. Results
 * from the scan, file-chooser and contact-picker screens go back into the page as JavaScript calls
 * or as an answer to the stored file-path callback. Back presses and activity results both use
 * container and callback, so they rely on onCreate having built them.
 */
package com.game.baseutil.webview.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.game.baseutil.webview.PageLoadTracker;
import com.game.baseutil.webview.WebViewAdStat;

public abstract class AbsWebViewActivity extends FragmentActivity {

    public WebViewContainer container;
    public SystemWebViewClient callback;
    /**
     * Set while a page's file chooser is open; answered and cleared in onActivityResult request 3.
     */
    private ValueCallback<Uri[]> filePathCallback;
    protected String source = "";
    protected String url;
    protected String tuId;
    protected String adId;
    /**
     * Shared with the client created in onCreate, so both log to one tracker named after the
     * concrete subclass.
     */
    private PageLoadTracker logger = new PageLoadTracker(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        readIntentExtras(intent);
        container = new WebViewContainer(this, intent);
        setContentView(container);
        callback = new SystemWebViewClient(this, logger);
        container.webView.setExternalWebViewClient(callback);
        long startFindMethod = System.currentTimeMillis();
        // Subclasses add their JavaScript interfaces here, before setupWebView loads the URL, so
        // the first page already sees them; the log reports the time taken in milliseconds.
        initJsInterfaces();
        TLog.i("SystemWebView", "reflect js interface cost: %s", System.currentTimeMillis() - startFindMethod);
        container.setupWebView(this);

        // Ad creation is recorded only when both the tu and adid extras are non-empty.
        if (!TextUtils.isEmpty(tuId) && !TextUtils.isEmpty(adId)) {
            WebViewAdStat.recordAdCreated(getClass().getSimpleName(), tuId, adId, url);
        }
    }

    private void readIntentExtras(Intent intent) {
        source = intent.getStringExtra("EXTRA_SOURCE");
        if (source == null) {
            source = "";
        }
        url = intent.getStringExtra("EXTRA_URL_STRING");

        tuId = intent.getStringExtra("tu");
        adId = intent.getStringExtra("adid");
    }

    public abstract void initJsInterfaces();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (container != null) {
            container.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (container != null) {
            // The ad ids are attached only while the client's firstPage flag is set; other pages
            // log with nulls.
            if (callback.firstPage) {
                logger.onPageFinish(container.webView.getCurrentUrl(), true, tuId, adId);
            } else {
                logger.onPageFinish(container.webView.getCurrentUrl(), true, null, null);
            }
            // If the container went back in web history the activity stays open; otherwise default
            // back handling runs.
            if (container.handleBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // qr code scan
            case 1:
                if (resultCode == RESULT_OK) {
                    String ret = data.getStringExtra("result");
                    TLog.i("SystemWebView", "scan result:" + ret);
                    container.webView.loadUrl(String.format("javascript:scan_QR_cb(\"%s\")", escapeJsString(ret)));
                }
                break;
            // file chooser
            case 3:
                if (filePathCallback == null)
                    return;
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK)
                    uri = data.getData();
                TLog.i("SystemWebView", "choose file uri: %s", uri);
                // A cancelled result still answers the page, with a one-element array holding
                // null; clearing the callback means each chooser is answered once.
                filePathCallback.onReceiveValue(new Uri[]{uri});
                setFilePathCallback(null);
                break;
            // contact selection
            case 4:
                if (resultCode == RESULT_OK) {
                    String number = data.getStringExtra("number");
                    String name = data.getStringExtra("single_name");
                    // Drops the country prefix but keeps the leading 1, e.g. "+8613912345678"
                    // becomes "13912345678".
                    if (!TextUtils.isEmpty(number) && number.startsWith("+861")) {
                        number = number.substring(3);
                    }
                    TLog.i("SystemWebView", "select contact result: [%s], [%s]", number, name);
                    container.webView.loadUrl("javascript:selectNumberCallback(\"" + escapeJsString(number) + "\", \""
                            + escapeJsString(name) + "\")");
                }

                break;
        }
    }

    // escapes a value for use inside a double-quoted javascript string
    private static String escapeJsString(String value) {
        // A null value becomes the word null, which inside the quotes reads as the text "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so those added for quotes and line breaks are not doubled;
        // e.g. a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

}
