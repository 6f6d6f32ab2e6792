/*
 * Four callbacks: refresh, a progress value, a new title string and hiding the view.
 */
package com.game.baseutil.webview;

public interface WebViewListener {
    void onRefresh();

    void onProgressChanged(int newProgress);

    void onTitleChanged(String title);

    void onHideView();
}
