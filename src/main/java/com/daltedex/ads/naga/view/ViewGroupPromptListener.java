/*
 * Turns the prompt view's callbacks into DownloadReporter records and calls on the host's
 * AppPromptAd.AdListener. The listener, ad data and prompt view are read from the AppPromptAdImpl
 * host at each event. A click or exposure both reports and notifies, a close only reports, and a
 * dismiss only notifies. Exposures are recorded with the tag "view group".
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.AppPromptAd;

/**
 * Responsible for bridging AppPromptView events to AppPrompt AdListener events.
 */

public class ViewGroupPromptListener implements AppPromptView.PromptCallbacks {

    public final AppPromptAdImpl viewGroupHost;

    public ViewGroupPromptListener(AppPromptAdImpl viewGroup) {
        this.viewGroupHost = viewGroup;
    }

    @Override
    public void onAdClick(ApkEntry apkEntry) {
        DownloadReporter.instance.onAppClicked(apkEntry, viewGroupHost.promptView.getContext());

        AppPromptAd.AdListener listener = viewGroupHost.adListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onClose() {
        DownloadReporter.instance.recordClose(viewGroupHost.adData);
    }

    @Override
    public void onDismiss() {
        AppPromptAd.AdListener listener = viewGroupHost.adListener;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onAdExposure() {
        DownloadReporter.instance.recordShow(viewGroupHost.adData,"view group");
        AppPromptAd.AdListener listener = viewGroupHost.adListener;
        if (listener != null) {
            listener.onAdExposed();
        }
    }
}
