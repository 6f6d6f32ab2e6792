/*
 * Base type for WebView event hooks with empty defaults, so subclasses override only the events
 * they need. Both boolean hooks return false by default, meaning the event was not handled;
 * SystemWebViewClient extends it and also forwards every event to a nested instance, where true
 * from shouldOverrideUrlLoading stops its own URL handling.
 */
package com.game.baseutil.webview.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class WebViewEventListener {

    public void onPageStarted(WebView webView,  String url,  Bitmap favicon){

    }

    public void onPageFinished(WebView webView,   String url){

    }

    public void onReceivedError(WebView view,   int errorCode,   String description,  String failingUrl){

    }

    public void onReceivedSslError(WebView webView,   SslErrorHandler sslErrorHandler,  SslError sslError){

    }

    public boolean shouldOverrideUrlLoading(WebView view,   String url){
        return false;
    }

    public void onCloseWindow(){

    }

    public void onUrlChanged(WebView view,   String url){

    }

    public boolean onShowFileChooser(WebView webView,   ValueCallback<Uri[]> filePathCallback,  WebChromeClient.FileChooserParams fileChooserParams){
      return false;
    }

    public void onDownloadStart(String url,   String userAgent,   String contentDisposition,   String mimetype,  long contentLength){}
}
