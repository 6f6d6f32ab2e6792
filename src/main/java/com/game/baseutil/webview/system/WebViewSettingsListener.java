/*
 * Handles the error page's network-settings button, which opens the system settings screen from
 * the container's activity. Like the retry listener, onClick passes the click to
 * AutoTrackAspect.aroundClick with an invoker wrapping this listener, the view and a join point
 * built once from onClickJoinPoint. handleClick carries the actual action.
 */
package com.game.baseutil.webview.system;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

class WebViewSettingsListener implements View.OnClickListener {

    final WebViewContainer webViewContainer;

    WebViewSettingsListener(WebViewContainer webViewContainer) {
        this.webViewContainer = webViewContainer;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
    private static void initOnClickJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("WebViewContainer.java", WebViewSettingsListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.webview.system.WebViewContainer$4", "android.view.View", "view", "", "void"), 215);
    }
    static {
        initOnClickJoinPoint();
    }
    static final void handleClick(WebViewSettingsListener webViewSettingsListener, View view, org.aspectj.lang.JoinPoint joinPoint){
        // ACTION_SETTINGS opens the general system settings screen, not a network-specific page.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        webViewSettingsListener.webViewContainer.activity.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackAspect.aspectOf().aroundClick(new WebViewContainer4Invoker(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
