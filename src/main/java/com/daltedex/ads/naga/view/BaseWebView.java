/*
 * Applies its settings once in the constructor, so every ad page gets the same script, storage,
 * file and media behavior.
 */
package com.daltedex.ads.naga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView that ad pages load in: scripts and storage on, no file access.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        // Lets page scripts call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets media start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** Lets the page take taps as clicks. */
    public void handleClick() {
        setClickable(true);
        setFocusable(true);
    }
}
