/*
 * Turns the prompt view's callbacks into DownloadReporter records and calls on the host's
 * AppPromptAd.AdListener. The listener, ad data and prompt view are read from the AppPromptAdImpl
 * host at each event. A click or exposure both reports and notifies, a close only reports, and a
 * dismiss only notifies. Exposures are recorded with the tag "activity".
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.AppPromptAd;

/**
 * Responsible for bridging AppPromptView events to AppPrompt AdListener events.
 */

public class ActivityPromptListener implements AppPromptView.PromptCallbacks {

    public final AppPromptAdImpl activityHost;

    public ActivityPromptListener(AppPromptAdImpl activity) {
        this.activityHost = activity;
    }

    @Override
    public void onAdClick(ApkEntry apkEntry) {
        DownloadReporter.instance.onAppClicked(apkEntry, activityHost.promptView.getContext());
        AppPromptAd.AdListener listener = activityHost.adListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onClose() {
        DownloadReporter.instance.recordClose(activityHost.adData);
    }

    @Override
    public void onDismiss() {
        AppPromptAd.AdListener listener = activityHost.adListener;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onAdExposure() {
        DownloadReporter.instance.recordShow(activityHost.adData,"activity");

        AppPromptAd.AdListener listener = activityHost.adListener;
        if (listener != null) {
            listener.onAdExposed();
        }
    }
}
