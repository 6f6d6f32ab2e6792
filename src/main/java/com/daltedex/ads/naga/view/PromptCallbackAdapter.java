/*
 * Hands a finished prompt load to a PromptActionCallback, wrapping a loaded entry in an
 * AppPromptAdImpl.
 */
package com.daltedex.ads.naga.view;

import java.lang.ref.WeakReference;

public class PromptCallbackAdapter implements DownloadReporter.PromptCallback {
    public final DownloadReporter.PromptActionCallback callback;
    public final DownloadReporter owner;

    public PromptCallbackAdapter(DownloadReporter owner, DownloadReporter.PromptActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onPromptLoaded(ApkEntry promptDetails) {
        // A null entry means nothing was loaded, so the callback gets null and nothing is
        // registered.
        if (promptDetails == null) {
            ((AppPromptLoadCallback) this.callback).onResult(null);
            return;
        }
        AppPromptAdImpl promptAd = new AppPromptAdImpl(promptDetails);
        // Registered before delivery so that a later install of its package can release it.
        DownloadReporter.getPromptListeners(owner).add(new WeakReference<>(promptAd));
        ((AppPromptLoadCallback) this.callback).onResult(promptAd);
    }
}
