/*
 * Web view screen that attaches two script interfaces whose classes are looked up by name at
 * runtime, so the screen still works when either class is absent. Each lookup failure is recorded
 * as a stat event and logged, and that interface is then simply not added. On pause it queues a
 * background save of the shared local storage.
 */
package com.game.baseutil.webview;

import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.webview.system.AbsWebViewActivity;

import java.lang.reflect.Constructor;

public class InternalWebViewActivity extends AbsWebViewActivity {

    /**
     * Empty WebSearchHost passed to the web-search constructor; it carries no behavior of its own.
     */
    private WebSearchHost jsHost = new WebSearchHost() {
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The save is queued on a background thread, so the file is written after onPause returns.
        LocalStorageManager.getInstance().saveAsync();
    }

    @Override
    public void initJsInterfaces() {
        addWebSearchInterface();
        addAppTaskInterface();
    }

    private void addWebSearchInterface() {
        Object webSearchObj = null;

        try {
            Class<?> clsWebSearch = Class.forName("com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface");
            Class<?> clsParentInterface = WebSearchHost.class;
            Class<?> clsWebView = View.class;

            // getDeclaredConstructor needs the exact declared parameter types, here
            // (WebSearchHost, View). A constructor declared with a narrower type would not match,
            // and the resulting NoSuchMethodException lands in the generic branch.
            Constructor<?> cst = clsWebSearch.getDeclaredConstructor(clsParentInterface, clsWebView);
            // Allows the constructor to be called even when it is not public.
            cst.setAccessible(true);

            // Exceptions thrown inside the constructor arrive wrapped in InvocationTargetException
            // and are handled by the generic Exception branch.
            webSearchObj = cst.newInstance(jsHost, container.webView);

        } catch (ClassNotFoundException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_CTK_ClassNotFoundException");
            TLog.printStackTrace(e);
        } catch (IllegalAccessException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_CTK_IllegalAccessException");
            TLog.printStackTrace(e);
        } catch (InstantiationException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_CTK_InstantiationException");
            TLog.printStackTrace(e);
        } catch (Exception e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_CTK_Exception");
            TLog.printStackTrace(e);
        }

        // Null here means one of the catches ran, so nothing is exposed to page script.
        if (webSearchObj != null) {
            TLog.i("SystemWebView", "CTK js interface object is not null, add suc!");
            container.webView.addJavascriptInterface(webSearchObj, "CTKJavaScriptHandler");
        }
    }

    private void addAppTaskInterface() {
        Object appTaskObj = null;

        try {
            Class<?> clsAppTask = Class.forName("com.daltedex.smartdialer.commercial.money.AppTaskJavascriptInterface");
            Class<?> clsParentInterface = View.class;

            // Same lookup pattern as the web-search interface, but this constructor must take
            // exactly one View.
            Constructor<?> cst = clsAppTask.getDeclaredConstructor(clsParentInterface);
            cst.setAccessible(true);

            appTaskObj = cst.newInstance(container.webView);

        } catch (ClassNotFoundException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_AppTask_ClassNotFoundException");
            TLog.printStackTrace(e);
        } catch (IllegalAccessException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_AppTask_IllegalAccessException");
            TLog.printStackTrace(e);
        } catch (InstantiationException e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_AppTask_InstantiationException");
            TLog.printStackTrace(e);
        } catch (Exception e) {
            StatRecorder.recordEvent("path_webview", "InternalWebViewActivity_AppTask_Exception");
            TLog.printStackTrace(e);
        }

        if (appTaskObj != null) {
            TLog.i("SystemWebView", "AppTask js interface object is not null, add suc!");
            container.webView.addJavascriptInterface(appTaskObj, "AppTaskJavaScriptHandler");
        }
    }
}
