/*
 * Handles the error page's retry button: it empties the progress bar, then reloads the page unless
 * the device runs KitKat or later and has no network. onClick passes the click to
 * AutoTrackAspect.aroundClick with an invoker wrapping this listener, the view and a join point
 * built from the static onClickJoinPoint. handleClick holds the click logic.
 */
package com.game.baseutil.webview.system;

import android.os.Build;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;

class WebViewRetryListener implements View.OnClickListener {

    final WebViewContainer webViewContainer;

    WebViewRetryListener(WebViewContainer webViewContainer) {
        this.webViewContainer = webViewContainer;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
    private static void initOnClickJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("WebViewContainer.java", WebViewRetryListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.webview.system.WebViewContainer$3", "android.view.View", "v", "", "void"), 202);
    }
    static {
        initOnClickJoinPoint();
    }
    static final void handleClick(WebViewRetryListener webViewRetryListener, View v, org.aspectj.lang.JoinPoint joinPoint){
        webViewRetryListener.webViewContainer.setProgressBar(0);
        // Below KitKat the page reloads without a network check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !NetworkUtil.isNetworkAvailable()) {
            return;
        } else {
            webViewRetryListener.webViewContainer.webView.reload();
        }
    }
    @Override
    public void onClick(View v) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackAspect.aspectOf().aroundClick(new WebViewContainer3Invoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
