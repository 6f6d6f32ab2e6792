/*
 * Web view screen that exposes a single script object to the loaded page. That object's only
 * method returns a constant level to page script.
 */
package com.game.baseutil.webview;

import android.webkit.JavascriptInterface;

import com.game.baseutil.webview.system.AbsWebViewActivity;

public class ExternalWebViewActivity extends AbsWebViewActivity {

    @Override
    public void initJsInterfaces() {
        this.container.webView.addJavascriptInterface(new ApiLevelBridge(), "EmptyImplementJavaScriptInterface");
    }

    private static class ApiLevelBridge {
        @JavascriptInterface
        public int getApiLevel() {
            return 1;
        }
    }
}
