// Stand-in for Tencent's X5 WebView SDK (com.tencent.smtt), not served here: the system WebView's
// debugging switch, and no X5 crash information.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
