/*
 * Puts one splash ad into a container: from an ad platform, from a native SplashAd, or as a web
 * page. It closes the given Closeable at the first of these: the ad is dismissed, it fails, the
 * platform reports time over, or a main-thread timer of durationMs runs out. The closed flag makes
 * close run only once, and close also drops the pending timer. Exposure goes to
 * StartupCommercialManager through onADPresent for platform and native ads, and at once for a page
 * ad.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.ads.AdsUtils;
import com.daltedex.smartdialer.startup.StartupCommercialManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * Shows one splash ad of a tu in a container and closes its host when the ad ends, fails or its
 * time is up.
 */
public class ViewHolder {
    private static final String TAG = "ADS.SPLASH.ViewHolder";
    private final Context context;
    private final int tu;
    private final ViewGroup container;
    private final Closeable closeable;
    /**
     * Bound to the main looper, so the close timer runs on the UI thread no matter which thread
     * showed the ad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first close, which keeps the closeable from being closed twice.
     */
    private boolean closed;

    public ViewHolder(Context context, int tu, ViewGroup container, Closeable closeable) {
        this.context = context;
        this.tu = tu;
        this.container = container;
        this.closeable = closeable;
    }

    /**
     * Each show gets a new Listener. The timer starts right after the request, so durationMs
     * limits the whole show, load time included.
     */
    public void showPlatformAd(int platform, String planId, int durationMs) {
        AdsUtils.splash(context, container, platform, planId, new Listener());
        closeAfter(durationMs);
    }

    public void showPlatformAd(int platform, SplashAd data, int durationMs) {
        // The SplashAd shows itself and reports through a new Listener, with the same timer limit
        // as above.
        data.show(context, container, new Listener());
        closeAfter(durationMs);
    }

    /**
     * A page ad: the url is a web address or the path of a prefetched local page.
     */
    public void showTemplateAd(String url, int durationMs) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url.contains("://") ? url : "file://" + url);
        // A page ad has no listener, so its exposure is counted as soon as loading starts, not
        // when the page finishes.
        StartupCommercialManager.getInstance().onExposed(tu);
        // A page ad ends only through this timer.
        closeAfter(durationMs);
    }

    /**
     * A duration of 0 closes the ad on the next turn of the main loop.
     */
    private void closeAfter(int durationMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, durationMs);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Drops the pending timer so that it cannot call close later. Passing null removes every
        // callback of this handler, and the handler holds only that timer.
        handler.removeCallbacksAndMessages(null);
        try {
            closeable.close();
        } catch (IOException e) {
            // A failed close is only logged. closed stays true, so the close is not tried again.
            TLog.printStackTrace(e);
        }
    }

    private class Listener implements ADListener {
        @Override
        public void onADReady() {
        }

        @Override
        public void onADPresent() {
            // For platform and native ads, exposure is counted when the platform says the ad is
            // presented.
            StartupCommercialManager.getInstance().onExposed(tu);
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADDismissed() {
            close();
        }

        @Override
        public void onADError(String msg) {
            TLog.w(TAG, "splash error tu=[%d]: %s", tu, msg);
            // An error closes at once instead of waiting for the timer.
            close();
        }

        @Override
        public void onADTimeOver() {
            // Time over from the platform closes the same way as a dismiss, even when it comes
            // before the local timer.
            close();
        }
    }
}
