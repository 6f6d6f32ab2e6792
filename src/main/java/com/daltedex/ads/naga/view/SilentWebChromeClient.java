/*
 * Answers every JavaScript alert, confirm, prompt and before-unload dialog by confirming it at
 * once, so a page in the WebView never shows one.
 */
package com.daltedex.ads.naga.view;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SilentWebChromeClient extends WebChromeClient {
    /**
     * 所有 JS 对话框都直接确认，不弹框。
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // confirm() is called without a value, so the page's defaultValue is not sent back.
        result.confirm();
        return true;
    }
}
