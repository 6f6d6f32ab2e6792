/*
 * Hosts an ad creative in a FrameLayout and routes clicks and state changes to the controller
 * objects held in its public fields. The context comes from the constructor. adModel and adData
 * must be filled before setSkipButton, which passes them to a new CreativeController and starts
 * its download for the button. The click listener bound there reads adData and adController back,
 * and reaches the controller through getSkipController. Detaching from the window unregisters that
 * controller's download listener.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public TrackingSession adModel;
    public AdInfo adData;
    public Context context;
    public AdInteractionCallback adController;
    public VideoView2 renderer;

    public int viewType;

    public CreativeController skipController;

    public AdView(Context context) {
        super(context);
        this.context = context;
    }

    public void bindClickAction(View view) {
        view.setOnClickListener(new AdClickListener(this));
    }

    /**
     * Forwards to the controller's onClick and does nothing while adController is null.
     */
    public void notifyExposed() {
        if (this.adController != null) {
            this.adController.onClick();
        }
    }

    public void notifyClicked() {
        if (this.adController instanceof ExpressAdInteractionCallback) {
            ((InterstitialVideoListener) adController).adView.trackImpression();
        }
    }

    public void pauseCountdown() {
        if (this.adController instanceof ExpressAdInteractionCallback) {
            InterstitialVideoListener callback = ((InterstitialVideoListener) adController);
            // Only an AdActivityCallback state listener is told to allow closing; any other
            // listener is left alone.
            if (callback.adView.stateListener instanceof AdActivityCallback) {
                ((AdActivityCallback) callback.adView.stateListener).allowClose(true);
            }
        }
    }

    public AdView createView() {
        return this;
    }

    public void setSkipButton(CtaButton view) {
        // The null check on skipController makes this one-shot: a second call keeps the first
        // button's controller and listener.
        if (view != null && this.skipController == null) {
            qd listener = new qd(this, view);
            view.setOnClickListener(listener);
            this.skipController = new CreativeController(this.context, this.adModel, this.adData);
            this.skipController.startDownload(view);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.skipController != null) {
            this.skipController.unregisterDownloadListener();
        }
    }

    public static CreativeController getSkipController(AdView adView) {
        return adView.skipController;
    }
}
