/*
 * Shows a web page inside an AdWebView with a title bar, a progress bar and a retry button, all
 * driven by the WebListener callbacks this activity implements. createIntent stores an
 * AppPromptConfig under "extra_option", and onCreate reads it back under the same key. onCreate
 * then loads its placementId as the URL, or finishes when the extra is missing. Lifecycle calls
 * are passed on to the web view, and back navigation walks the page history before leaving the
 * activity.
 */
package com.daltedex.ads.naga.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.view.AdWebView;
import com.daltedex.ads.naga.view.AppPromptConfig;
import com.daltedex.ads.naga.view.BaseActivity2;
import com.daltedex.ads.naga.view.BrowserBackListener;
import com.daltedex.ads.naga.view.CloseClickListener;
import com.daltedex.ads.naga.view.JsBridge;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.RetryClickListener;

public class BrowserActivity extends BaseActivity2 implements AdWebView.WebListener {

    public AppPromptConfig option;
    public AdWebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public Button retryButton;

    /**
     * Static accessor so classes outside this one can reach the web view.
     */
    public static AdWebView getWebView(BrowserActivity activity) {
        return activity.webView;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when there is none
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        option = intent.getParcelableExtra("extra_option");
        setContentView(R.layout.__naga__activity_browser);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.backBtn).setOnClickListener(new BrowserBackListener(this));
        findViewById(R.id.closeBtn).setOnClickListener(new CloseClickListener(this));
        titleView = (TextView) findViewById(R.id.titleTv);
        ViewGroup content = (ViewGroup) findViewById(R.id.web_container);
        // The web view is created and added before the option null check, so onDestroy can call
        // destroy on it even when the activity finishes at once.
        webView = new AdWebView(this, option, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.addView(webView, params);
        webView.setWebListener(this);
        retryButton = (Button) findViewById(R.id.retryBtn);
        retryButton.setOnClickListener(new RetryClickListener(this));
        // The bridge is registered before loadUrl so page scripts can reach it under the name
        // nagabridge from the first load.
        webView.addJavascriptInterface(new JsBridge(webView, option), "nagabridge");
        if (option == null) {
            finish();
        } else {
            // placementId is passed straight to loadUrl, so it must hold the page address.
            webView.loadUrl(option.placementId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.resumeTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Pairs with startLeaveTimer in onStop: returning to the foreground cancels the timer
        // started when the activity stopped.
        webView.cancelLeaveTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.startLeaveTimer();
    }

    public static Intent createIntent(final Context context, final AppPromptConfig option) {
        NagaUtils.checkNotNull(option);
        NagaUtils.checkNotNull(context);
        Intent i = new Intent(context, BrowserActivity.class);
        // The extra key must match the one onCreate reads, or the activity finishes at once.
        i.putExtra("extra_option", option);
        return i;
    }

    @Override
    public void onLoadError(int errorCode, String description, String failingUrl) {
        // A load error swaps the progress bar for the retry button; onLoadStart swaps them back.
        retryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    public void onLoadStart(String url) {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished() {
        // Only the progress bar is hidden; the retry button keeps whatever state onLoadStart or
        // onLoadError gave it.
        progressBar.setVisibility(View.GONE);
    }
}
