/*
 * Builds a white frame holding, from bottom to top, the subclass's web view, a thin progress bar,
 * and lazily inflated error and loading pages. Children added later draw over earlier ones.
 */
package com.game.baseutil.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.DimenHelper;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class WebViewContainerInflater extends FrameLayout {
    public WebViewContainerInflater(Context context) {
        super(context);
        // setupViews runs during this constructor and calls the abstract getWebView. A subclass's
        // getWebView therefore executes before that subclass's own field initializers and
        // constructor body, so any subclass fields it reads still hold default values.
        setupViews(context);
    }

    public abstract View getWebView();

    private void setupViews(Context context) {
        // One height serves as both the web view's top margin and the progress bar's height, so
        // the bar fills the strip above the web view.
        int heightSpace = DimenHelper.getDimen(R.dimen.dimen_2);
        setBackgroundColor(getResources().getColor(R.color.white));

        //  WebView
        try {
            View webView = getWebView();
            webView.setId(R.id.webview);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = heightSpace;
            addView(webView, params);

        } catch (Exception e) {
            // If getWebView returns null or throws, the error goes to crash reporting and the
            // container is built without a web view.
            CrashReport.postCatchedException(e);
        }

        // progress bar
        {
            ImageView progressBar = new ImageView(context);
            progressBar.setId(R.id.progress_bar);
            progressBar.setScaleType(ImageView.ScaleType.FIT_XY);
            progressBar.setBackground(getResources().getDrawable(R.drawable.base_webview_progress_bar));
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, heightSpace));
        }

        //  错误页
        {
            // A ViewStub inflates its layout only when it is inflated or made visible, so the
            // error page costs nothing until it is used.
            ViewStub errorPageContainer = new ViewStub(context);
            errorPageContainer.setId(R.id.errorpage_container_stub);
            errorPageContainer.setLayoutResource(R.layout.base_frag_error_light);

            addView(errorPageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        //  载入页
        {
            ViewStub loadingPageContainer = new ViewStub(context);
            loadingPageContainer.setId(R.id.loadpage_container_stub);
            loadingPageContainer.setLayoutResource(R.layout.base_webview_loading_page);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = heightSpace;
            addView(loadingPageContainer, params);
        }
    }
}
