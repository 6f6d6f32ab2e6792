/*
 * Runs a splash ad's lifecycle on the main thread. setData() takes the click URL, and onDataSet()
 * marks it ready, adds a PreDrawListener and posts a FinishIfIdleTask; notifyShown() reports the
 * impression once and posts timeOverTask. The shown and closing flags gate these steps: once
 * closing, no further show is reported, and dismiss(), a click, pause, interruption and release
 * all cancel timeOverTask.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Base of the splash views: once the ad's data is set it waits to be shown, reports the exposure,
 * and dismisses itself after splash_timeout; a splash never shown by then is dismissed too. The
 * skip view, when closeable, dismisses it at once.
 */
public class BaseSplashView extends BaseVideoView {
    public boolean closeable = true;
    public boolean ready;
    public boolean shown;
    public boolean closing;
    public View skipView;
    /** The URL that a click on the splash opens; the ad's click URL unless a view sets another. */
    public String clickUrl;

    public final Runnable timeOverTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public BaseSplashView(Context context) {
        super(context);
    }

    public static boolean isShown(BaseSplashView view) {
        return view.shown;
    }

    public static boolean isClosing(BaseSplashView view) {
        return view.closing;
    }

    public static boolean shouldStopObserving(BaseSplashView view) {
        return view.shown || view.closing;
    }

    public static void removePreDrawListener(BaseSplashView view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    /** The splash became visible: the exposure is reported and the display time starts. */
    public static void notifyShown(BaseSplashView view) {
        // Once shown or closing, later calls return without tracking, so the impression is
        // reported at most once.
        if (view.shown || view.closing) {
            return;
        }
        view.shown = true;
        view.trackImpression();
        MainThread.postDelayed(view.timeOverTask, view.splashTimeout());
    }

    public final long splashTimeout() {
        // The session's own config wins; without one, the global config from ConfigManager is
        // used.
        ConfigStore config = adSession != null && adSession.adConfig != null ? adSession.adConfig
                : ConfigManager.getInstance().getConfig();
        long timeout = config.getLong("splash_timeout");
        // Missing or non-positive values fall back to five seconds, e.g. 0 or -1 give 5000 ms
        // while 3000 stays 3000.
        return timeout > 0 ? timeout : 5000L;
    }

    @Override
    public void setData(AdInfo data) throws ErrorCodeException {
        super.setData(data);
        if (data != null && data.rewardInfo != null) {
            // Left unchanged when the ad has no reward info, so a URL set earlier through
            // updateClickInfo survives.
            clickUrl = data.rewardInfo.clickUrl;
        }
    }

    /** The creative is in place: wait for the splash to show, but not longer than splash_timeout. */
    public void onDataSet() {
        ready = true;
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }
        // A new task object on each call rather than timeOverTask, so
        // MainThread.cancel(timeOverTask) does not remove it.
        MainThread.postDelayed(new FinishIfIdleTask(this), splashTimeout());
    }

    public void setSkipView(View view) {
        skipView = view;
        // When closeable is false the skip view is still stored but gets no click listener.
        if (view != null && closeable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Records a click on the splash; the caller then opens the link. */
    public void handleClick() {
        clickAd(null);
        onAdClick();
    }

    public void updateClickInfo(String url) {
        if (url != null) {
            clickUrl = url;
        }
    }

    /** The ad was clicked: the splash ends after the click is handled. */
    public void onAdClick() {
        // Setting closing blocks any later impression in notifyShown, while dismiss() still
        // removes the view, since it returns early only when closing and already parentless.
        closing = true;
        MainThread.cancel(timeOverTask);
    }

    public void openLink(String url) {
        // A null argument falls back to the stored clickUrl.
        NagaUtils.handleAdClick(url != null ? url : clickUrl, adSession, context);
    }

    public void onPlaybackInterrupted() {
        MainThread.cancel(timeOverTask);
        dismiss();
    }

    public void showEndCard() {
        MainThread.cancel(timeOverTask);
        // Restarts the display timer, so the end card stays for one second before dismiss() runs.
        MainThread.postDelayed(timeOverTask, 1000L);
    }

    public void pause() {
        MainThread.cancel(timeOverTask);
    }

    public void destroy() {
        release();
    }

    @Override
    public void release() {
        super.release();
        MainThread.cancel(timeOverTask);
    }

    public void dismiss() {
        // Returning only when already closing and detached makes repeat calls return early, while
        // still letting a view that began closing through a click be removed.
        if (closing && getParent() == null) {
            return;
        }
        closing = true;
        MainThread.cancel(timeOverTask);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        release();
    }
}
