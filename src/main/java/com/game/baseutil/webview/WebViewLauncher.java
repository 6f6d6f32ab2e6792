/*
 * Routes a URL to one of two web view screens by its host and applies the shared WebSettings
 * configuration. Some URLs open InternalWebViewActivity, which adds extra script interfaces: those
 * whose host's second-to-last label equals one of two fixed names, or whose host equals one of two
 * fixed addresses. Every other non-empty URL opens ExternalWebViewActivity.
 */
package com.game.baseutil.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.lang.reflect.Method;
import java.util.Locale;

public class WebViewLauncher {
    public static void openUrl(String url) {
        routeUrl(url);
    }

    public static void routeUrl(String url) {
        // Null or empty URLs start nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isInternalUrl(url)) {
            openInternal(url);
        } else {
            openExternal(url);
        }
    }

    public static void openInternal(String url) {
        Intent intent = new Intent(BaseUtil.getAppContext(), InternalWebViewActivity.class);
        intent.putExtra("EXTRA_URL_STRING", url);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseUtil.getAppContext().startActivity(intent);
    }

    public static void openExternal(String url) {
        Intent intent = new Intent(BaseUtil.getAppContext(), ExternalWebViewActivity.class);
        intent.putExtra("EXTRA_URL_STRING", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseUtil.getAppContext().startActivity(intent);
    }

    private static boolean isInternalUrl(String url) {
        String host;
        try {
            // URLs without a scheme, such as a bare path, parse with a null host and so go to the
            // external screen.
            host = Uri.parse(url.trim()).getHost();
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language.
        host = host.toLowerCase(Locale.US);
        return isTrustedDomain(host, "exampleservice") || isTrustedDomain(host, "example-dialer") || host.equals("203.0.113.10") || host.equals("203.0.113.20");
    }

    private static boolean isTrustedDomain(String host, String name) {
        // Example: host "m.foo.com" splits into m, foo and com, and it matches the name foo.
        // "foo.co.uk" checks co and does not match, and a single-label host never matches.
        String[] labels = host.split("\\.");
        return labels.length >= 2 && labels[labels.length - 2].equals(name);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void applySettings(Context context, WebSettings wSet) {
        // Javascript定位
        wSet.setGeolocationEnabled(true);

        // 支持Javascript
        wSet.setJavaScriptEnabled(true);

        wSet.setLightTouchEnabled(true);

        // 设置显示的布局算法
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持Javascript通过 onClick 打开新窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);

        // 自动加载图片
        wSet.setLoadsImagesAutomatically(true);

        // 支持浏览器概览模式
        wSet.setLoadWithOverviewMode(true);

        // 支持保存表单输入内容
        wSet.setSaveFormData(true);

        wSet.setUseWideViewPort(true);

        wSet.setBuiltInZoomControls(false);

        // 该方法用于判断是是否支持webpage zoom,即网页放大化操作
        wSet.setSupportZoom(false);

        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 默认缓存使用规则
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        wSet.setDefaultFontSize(16);
        wSet.setDefaultFixedFontSize(13);

        wSet.setNeedInitialFocus(false);

        // 开启APP Cache
        wSet.setAppCacheEnabled(true);

        // 开启地理位置相关API支持
        wSet.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());

        // The suffix is appended to the current user agent, so calling this twice on the same
        // settings adds it twice.
        String ua = wSet.getUserAgentString();
        ua += " Proxy/exampleservice";
        wSet.setUserAgentString(ua);

        Class<?> clsSetting = wSet.getClass();

        Method mAllowUniversalAccessFileUrls = null;
        try {
            // The method is looked up by reflection, so platform versions without it are
            // tolerated; when present, it is invoked with false.
            mAllowUniversalAccessFileUrls = clsSetting.getMethod(
                    "setAllowUniversalAccessFromFileURLs", boolean.class);
        } catch (NoSuchMethodException e) {
            // donot do anything
        }

        try {
            if (mAllowUniversalAccessFileUrls != null) {
                mAllowUniversalAccessFileUrls.invoke(wSet, false);
            }
        } catch (Throwable t) {
            // do no thing
        }

        wSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        wSet.setDatabaseEnabled(true);

        // 启用DOMSTorage缓存
        wSet.setDomStorageEnabled(true);
        // getDir mode 0 is MODE_PRIVATE, which creates an app-private directory if needed.
        wSet.setDatabasePath(context.getDir("websearchDB", 0).getPath());

        // 允许存取文件系统的所有content://的内容
        wSet.setAllowContentAccess(true);
    }
}
