/*
 * A layout that puts a header bar above a holder, which contains the SystemWebView, a progress bar
 * sized by width, and optional loading and error pages; extras from the launching intent configure
 * it. setupWebView gives the SystemWebView this view's message handler and this view as its
 * WebViewListener, then loads the URL. Messages 0, 2 and 1 switch between the loading page, the
 * loaded page and the error page. The listener callbacks grow the progress bar, fade it out when a
 * page finishes and set the header title. Back presses go through handleBack, which walks web
 * history and reveals the close button after enough presses.
 */
package com.game.baseutil.webview.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.webview.WebViewContainerInflater;
import com.game.baseutil.webview.WebViewHeader;
import com.game.baseutil.webview.WebViewListener;

public class WebViewContainer extends RelativeLayout implements View.OnClickListener, WebViewListener {

    public SystemWebView webView;
    public FrameLayout webViewHolder;
    public WebViewHeader header;
    private String url;
    ImageView progressBar;
    private Animation progressFadeOut;
    private boolean showTitle;
    /**
     * Back presses needed before the close button appears; from
     * EXTRA_SHOW_CLOSE_BTN_AFTER_BACK_TIMES, default 2.
     */
    private int closeBtnAfterBackTimes;
    /**
     * Counts every handleBack call for the container's whole life; it is never reset.
     */
    private int backPressCount = 0;

    private boolean needLoadingPage;
    View loadingView;
    View loadingCircle;
    ViewStub errorStub;
    View errorView;
    /**
     * True until the first loaded page has faded in; later loads appear without the fade.
     */
    private boolean fadeInPending = true;
    AbsWebViewActivity activity;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows the loading page and hides the error page, 2 hides both, and 1 swaps
            // loading for error.
            if (msg.what == 0) {
                // page started loading
                showLoadingPage();
                hideErrorPage();
            } else if (msg.what == 2) {
                // page loaded
                hideLoadingPage();
                fadeInWebView();
                hideErrorPage();
            } else if (msg.what == 1) {
                // page failed to load
                hideLoadingPage();
                showErrorPage();
            }
        }
    };

    public WebViewContainer(Context context) {
        super(context);
    }

    public WebViewContainer(AbsWebViewActivity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        url = intent.getStringExtra("EXTRA_URL_STRING");
        // On by default; when false, loadingView stays null and every loading-page method returns
        // early.
        needLoadingPage = intent.getBooleanExtra("EXTRA_NEED_LOADING_PAGE", true);
        showTitle = intent.getBooleanExtra("EXTRA_SHOW_TITLE", true);
        closeBtnAfterBackTimes = intent.getIntExtra("EXTRA_SHOW_CLOSE_BTN_AFTER_BACK_TIMES", 2);
        initViews(activity);
    }

    public void setupWebView(Activity activity) {
        // init must come before loadUrl so the clients and handler are in place for the first
        // page's events.
        webView.init(activity, messageHandler, this);
        webView.loadUrl(url);
    }

    public boolean handleBack() {
        backPressCount++;
        // With the default of 2, the close button appears on the third back press, whether or not
        // the page can go back.
        if (backPressCount > closeBtnAfterBackTimes)
            header.closeView.setVisibility(View.VISIBLE);

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    private void initViews(Context context) {
        // header
        header = new WebViewHeader(context);
        header.setId(R.id.base_webview_header);
        // The header gets an id so the web view holder can be placed below it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenHelper.getDimen(R.dimen.base_webview_funcbar_height));
        this.addView(header, lp);
        header.backView.setOnClickListener(this);
        header.closeView.setOnClickListener(this);

        // web view
        webViewHolder = new WebViewContainerInflater(context) {
            @Override
            public View getWebView() {
                return new SystemWebView(getContext());
            }
        };
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.base_webview_header);
        this.addView(webViewHolder, lp);

        progressBar = (ImageView) webViewHolder.findViewById(R.id.progress_bar);
        webView = (SystemWebView) webViewHolder.findViewById(R.id.webview);
        // Without a web view the activity closes and the rest of setup is skipped, leaving the
        // stubs and loading views unset.
        if (webView == null) {
            activity.finish();
            return;
        }
        // The error page stays an uninflated stub until the first failure.
        errorStub = (ViewStub) webViewHolder.findViewById(R.id.errorpage_container_stub);
        if (needLoadingPage) {
            ViewStub loadPageStub = (ViewStub) webViewHolder.findViewById(R.id.loadpage_container_stub);
            // Inflated up front only when a loading page is wanted.
            loadingView = loadPageStub.inflate();
            loadingCircle = loadingView.findViewById(R.id.loading_circle_id);
        }
    }

    private void fadeInWebView() {
        if (!needLoadingPage) {
            return;
        }

        if (!fadeInPending) {
            return;
        } else {
            fadeInPending = false;
        }

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(400);
        webView.startAnimation(fadeIn);
    }

    private void showLoadingPage() {
        if (!needLoadingPage) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        if (loadingCircle != null) {
            // Spins the circle around its own centre, one turn per second, until hideLoadingPage
            // clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(RotateAnimation.INFINITE);
            rotate.setDuration(1000);
            loadingCircle.startAnimation(rotate);
        }
    }

    private void hideLoadingPage() {
        if (!needLoadingPage) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (loadingCircle != null) {
            loadingCircle.clearAnimation();
        }
    }

    private void hideErrorPage() {
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    private void showErrorPage() {
        // Inflated on the first failure only; a ViewStub inflates just once, so later failures
        // reuse errorView.
        if (errorView == null)
            inflateErrorPage();
        errorView.setVisibility(View.VISIBLE);
    }

    private void inflateErrorPage() {
        // page load failed, inflate the error page
        errorView = errorStub.inflate();
        // set retry button click listener
        errorView.findViewById(R.id.base_frag_error_retry).setOnClickListener(new WebViewRetryListener(this));
        // set network setting button click listener
        errorView.findViewById(R.id.base_frag_error_network_setting).setOnClickListener(new WebViewSettingsListener(this));
    }

    /**
     * Static description of onClick, built once in the static initializer and combined with each
     * click into a join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
    private static void initOnClickJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("WebViewContainer.java", WebViewContainer.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.webview.system.WebViewContainer", "android.view.View", "v", "", "void"), 223);
    }
    static {
        initOnClickJoinPoint();
    }
    /**
     * The back button acts like the system back key on the activity; the close button finishes the
     * activity outright.
     */
    static final void handleClick(WebViewContainer container, View v, org.aspectj.lang.JoinPoint joinPoint){
        int id = v.getId();
        if (id == R.id.funcbar_back) {
            container.activity.onBackPressed();
        } else if (id == R.id.funcbar_back_close) {
            container.activity.finish();
        }
    }
    @Override
    public void onClick(View v) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        // The click is passed to AutoTrackAspect.aroundClick with an invoker wrapping this
        // container, the view and the join point; handleClick takes the same three values.
        AutoTrackAspect.aspectOf().aroundClick(new WebViewContainerInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    public void release() {
        // After this, setupWebView, handleBack and the progress methods can no longer be used on
        // this container, since webView is null.
        webView.destroyWebView();
        webView = null;
        messageHandler = null;
    }

    // callback
    @Override
    public void onRefresh() {
        // A new page start cancels a running fade-out so the progress bar stays visible during the
        // new load.
        if (progressFadeOut != null)
            progressFadeOut.cancel();
    }

    @Override
    public void onProgressChanged(int newProgress) {
        setProgressBar(newProgress);
    }

    @Override
    public void onHideView() {
        // The fade-out animation is built once and reused for every finished page.
        if (progressFadeOut == null)
            initProgressAnimation();
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                progressBar.startAnimation(progressFadeOut);
            }
        });
    }

    @Override
    public void onTitleChanged(String title) {
        if (!showTitle)
            return;
        // Two fixed error-page titles show as an empty header, as a null title does.
        String titleStr = ((title == null || title.equals("找不到网页") || title.equals("网页无法打开")) ? "" : title);
        header.titleView.setText(titleStr);
    }

    final void setProgressBar(int progressValue) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // Width is the progress share of screen width, e.g. 45 on a 1080-pixel screen gives 486
        // pixels.
        params.width = (int) (progressValue / 100.0f * maxWidth);
        progressBar.setLayoutParams(params);
        if (progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void initProgressAnimation() {
        progressFadeOut = new AlphaAnimation(1.0f, 0.0f);
        progressFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade-out ends the bar is hidden; setProgressBar shows it again on the
                // next progress.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressFadeOut.setDuration(800);
    }
}
