/*
 * Fills EXTRA_URL_STRING from target_forward_url before the base web view activity is created,
 * then applies target_forward_title if one is given.
 */
package com.daltedex.smartdialer.assist;

import android.content.Intent;
import android.os.Bundle;

import com.game.baseutil.webview.InternalWebViewActivity;

/**
 * The app's browser page: it opens "target_forward_url" in the app's web view.
 */
public class BrowserActivity extends InternalWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An EXTRA_URL_STRING already set wins; otherwise the forward URL is copied into the
        // intent before super.onCreate runs.
        if (intent.getStringExtra("EXTRA_URL_STRING") == null) {
            intent.putExtra("EXTRA_URL_STRING", intent.getStringExtra("target_forward_url"));
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any title the base activity set there.
        String title = intent.getStringExtra("target_forward_title");
        if (title != null) {
            setTitle(title);
        }
    }
}
