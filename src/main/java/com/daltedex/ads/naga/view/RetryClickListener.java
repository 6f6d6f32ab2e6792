/*
 * Click listener that reloads the browser activity's web view, which retries the page currently
 * shown.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.browser.BrowserActivity;

public class RetryClickListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public RetryClickListener(BrowserActivity view) {
        this.activity = view;
    }

    @Override
    public void onClick(View v) {
        BrowserActivity.getWebView(this.activity).reload();
    }
}
