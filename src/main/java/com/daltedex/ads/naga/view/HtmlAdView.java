/*
 * Loads the ad's HTML into a ClickWebView, adds it at full size and registers two pre-draw
 * listeners. showPending stays true until show clears it and tracks the impression. The public
 * static methods expose its fields to objects that hold only a reference to the view. close sets
 * closing and then finishes. finish tells the state listener to dismiss only when that listener is
 * an AdActivityCallback.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * An ad made of an HTML page: the page shows in a web view, taps on it open the ad's click URL,
 * and the page may close the ad. The impression counts once the page is on screen.
 */
public class HtmlAdView extends BaseVideoView {
    public ClickWebView webView;
    /**
     * Never set true in this class; markImpressionSent clears it and isImpressionPending reports
     * it.
     */
    public boolean isReady;
    public long lastClickTime;
    public boolean showPending;
    public boolean finished;
    public boolean closing;

    public HtmlAdView(Context context) {
        super(context);
    }

    public static void setLastClickTime(HtmlAdView view, long time) {
        view.lastClickTime = time;
    }

    public static boolean isFinished(HtmlAdView view) {
        return view.finished;
    }

    public static boolean isClosing(HtmlAdView view) {
        return view.closing;
    }

    /** True when the view no longer waits for a layout pass to show itself. */
    public static boolean isWaitingForLayout(HtmlAdView view) {
        // Concretely, true when no show is pending or the view is destroyed: with showPending true
        // and the view not destroyed, the result is false.
        return !view.showPending || view.destroyed;
    }

    public static boolean isShowPending(HtmlAdView view) {
        return view.showPending;
    }

    public static void removePreDrawListener(HtmlAdView view, ViewTreeObserver.OnPreDrawListener listener) {
        view.removePreDrawListener(listener);
    }

    public void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // the check guards views whose tree observer was replaced.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    @Override
    public void setData(AdInfo data) throws ErrorCodeException {
        super.setData(data);
        if (data == null || data.rewardInfo == null || TextUtils.isEmpty(data.rewardInfo.html)) {
            throw new ErrorCodeException(ErrorCode.HTML_DATA_ERROR);
        }
        try {
            webView = new ClickWebView(context);
            webView.setOnClickDetector(new ClickTimeRecorder(this));
            webView.setWebViewClient(new HtmlViewClient(this));
            webView.enableMixedContent();
            webView.dispatchClick(true);
            webView.loadDataWithBaseURL("", data.rewardInfo.html, "text/html", "UTF-8", "");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(webView, params);
            // Set before the listeners are added, so the first pre-draw already sees a pending
            // show.
            showPending = true;
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this));
                getViewTreeObserver().addOnPreDrawListener(new ViewVisibilityListener(this));
            }
        } catch (Exception e) {
            // Any exception while building the web view is reported as one create error code.
            throw new ErrorCodeException(ErrorCode.CREATE_HTML_ERROR);
        }
    }

    /** The page is on screen: its impression is tracked. */
    public void show() {
        showPending = false;
        trackImpression();
    }

    public void openClickUrl(String url) {
        trackClickDefault(url);
    }

    /** The page asked to close the ad. */
    public void close() {
        closing = true;
        finish();
    }

    public void finish() {
        finished = true;
        // Other listener types get no dismiss call, though finished is still set.
        if (stateListener instanceof AdActivityCallback) {
            ((AdActivityCallback) stateListener).onDismiss();
        }
    }

    public void destroy() {
        // The view is marked destroyed before the web view is torn down, so isDetached and
        // isWaitingForLayout already report it.
        markDestroyed();
        if (webView != null) {
            webView.destroy();
        }
    }

    public boolean isDetached() {
        return destroyed;
    }

    public AdConfig getContainer() {
        return adData.rewardInfo;
    }

    public TrackingSession getSession() {
        return adSession;
    }

    public void markImpressionSent() {
        isReady = false;
    }

    /** The page has loaded and its impression is not reported yet. */
    public boolean isImpressionPending() {
        return isReady;
    }
}
