/*
 * FrameLayout that hosts one ad and reports its lifecycle to tracking URLs and to a state
 * listener. Attaching to a window sends the open (dop) trackers once, and detaching reports a
 * close event. trackImpression sends the impression trackers once, and clicks send the click
 * trackers along with the touch points saved in dispatchTouchEvent. The enabled flag stops click,
 * impression, open and close tracking, and destroyed also blocks open and impression tracking.
 * setData must run before any tracking call, because each of them reads adData without a null
 * check.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class AdFrameLayout extends FrameLayout implements AdContainer {

    public TrackingSession adSession;

    public PlaybackControl stateListener;

    public AdInfo adData;

    public Context context;

    /**
     * Set when the open trackers are sent, so reattaching the view does not send them again.
     */
    public boolean dopSent;

    /**
     * Set on the first impression. trackClose also reads it to pick the close-filter branch.
     */
    public boolean impSent;

    public boolean destroyed;

    /**
     * Touch points from the latest dispatched touch. They are cleared once a click report carries
     * them.
     */
    public List<Integer> touchRegions;

    public boolean enabled = true;

    public AdFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public void markDestroyed() {
        this.destroyed = true;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Attaching to a window is the open signal; trackOpen ignores any repeat attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        trackOpen();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        trackClose();
    }

    /**
     * Only a VideoControl listener gets the ready callback; any other listener type is skipped.
     */
    public void notifyAdDone() {
        if (stateListener instanceof VideoControl) {
            ((VideoControl) stateListener).onPlayerReady();
        }
    }

    public void trackClick(String url, String clickPos) {
        trackClickWithType(url, 0, clickPos);
    }

    public void trackClickDefault(String url) {
        trackClick(url, null);
    }

    /**
     * Notifies a splash parent, sends the click trackers with the type and area, notifies the
     * listener, then opens the URL through NagaUtils.handleAdClick. trackClick always passes type
     * 0.
     */
    public void trackClickWithType(String url, int clickType, String clickArea) {
        if (!enabled) {
            return;
        }
        String message = "click " + this;

        if (getParent() instanceof BaseSplashView) {
            ((BaseSplashView) getParent()).onAdClick();
        }

        reportUrlsWithType(adData.rewardInfo.clickTrackers, clickType, clickArea);
        if (stateListener != null) {
            stateListener.onAdClick();
        }
        // handleAdClick gets the hosting Activity when one is found, and otherwise the view's own
        // Context.
        Context context = ViewUtils.getActivity(AdFrameLayout.this);
        if (context == null) {
            context = getContext();
        }
        NagaUtils.handleAdClick(url, adSession, context);
    }

    /**
     * Same reporting as trackClickWithType, but with click type 1 and no URL handling.
     */
    public void clickAd(String clickArea) {
        if (!enabled) {
            return;
        }
        String message = "click " + this;

        if (getParent() instanceof BaseSplashView) {
            ((BaseSplashView) getParent()).onAdClick();
        }

        reportUrlsWithType(adData.rewardInfo.clickTrackers, 1, clickArea);
        if (stateListener != null) {
            stateListener.onAdClick();
        }
    }

    public void clickWithoutUrl() {
        clickAd(null);
    }

    public void reportUrls(List urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final TrackerReporter reporter = new TrackerReporter(urls);
        reporter.send();
    }

    /**
     * When touch points were captured, the reporter also gets the click type and area. Without
     * them, only the plain URLs are sent and the type and area are dropped.
     */
    public void reportUrlsWithType(List urls, int clickType, String clickArea) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        if (touchRegions != null) {
            new TrackerReporter(urls).setPositionData(touchRegions).setClickType(clickType).setClickArea(clickArea).send();
            // Clearing ties the points to one click. A later click with no new touch sends an
            // empty list.
            touchRegions.clear();
        } else {
            final TrackerReporter reporter = new TrackerReporter(urls);
            reporter.send();
        }
    }

    /**
     * impSent is set before any reporting, so a repeat call, even one made from the listener
     * callback, is ignored.
     */
    public void trackImpression() {
        if (!impSent && !destroyed && enabled) {
            String message = "imp " + this;
            impSent = true;

            AdEventTracker.markTime(adSession, "imp");

            final AdConfig mat = adData.rewardInfo;
            reportUrls(mat.impUrls);
            if (stateListener != null) {
                stateListener.onAdExposure();
            }
        }
    }

    public void trackClose() {
        if (!enabled) {
            return;
        }

        String message = "close " + this;
        AdEventTracker.markTime(adSession, "close");

        // the filter codes can suppress the close event, always or depending on the impression
        ReportFilter reportFilter = adData.trackInfo;
        // Example: with codes ["13-1"] and impSent true, the method returns before the close
        // event; with impSent false, the event is sent.
        if (reportFilter != null && reportFilter.codes != null && reportFilter.codes.size() > 0) {
            if (reportFilter.codes.contains("13")) {
                return;
            } else if (reportFilter.codes.contains("13-1") && impSent) {
                return;
            } else if (reportFilter.codes.contains("13-2") && !impSent) {
                return;
            }
        }

        reportEvent(ErrorCode.AD_CLOSE);
    }

    public void trackOpen() {
        if (!destroyed && !dopSent && enabled) {
            String message = "dop " + this;
            dopSent = true;
            AdEventTracker.markTime(adSession, "dop");
            reportUrls(adData.rewardInfo.dopUrls);
        }
    }

    /**
     * Each event goes out with the fixed value 101 and this ad's session.
     */
    public void reportEvent(ErrorCode event) {
        final AdEventReporter reporter = AdEventReporter.getInstance();
        reporter.reportErrorEvent(101, event, adSession);
    }

    public void setAdStateListener(PlaybackControl listener) {
        stateListener = listener;
    }

    /**
     * Only stores the data; nothing here is checked or thrown.
     */
    public void setData(AdInfo data) throws ErrorCodeException {
        this.adData = data;
    }

    public void setAdSession(TrackingSession session) {
        this.adSession = session;
    }

    /**
     * A disabled view and the video and banner subclasses skip touch capture. For all other views
     * the points are saved before the children handle the event, so a click fired by this event
     * can report them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!this.enabled || (this instanceof VideoAdContainer) || (this instanceof BannerAd)) {
            return super.dispatchTouchEvent(ev);
        } else {
            touchRegions = ViewUtils.getTouchPoints(this, ev);
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

}
