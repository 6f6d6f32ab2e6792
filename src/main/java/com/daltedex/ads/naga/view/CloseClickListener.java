/*
 * Click listener that finishes the browser activity it was built with, which closes that screen.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.browser.BrowserActivity;

public class CloseClickListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public CloseClickListener(BrowserActivity view) {
        this.activity = view;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
