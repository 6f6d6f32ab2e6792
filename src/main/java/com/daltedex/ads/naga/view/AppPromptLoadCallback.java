/*
 * Receives the app prompt ad chosen by DownloadReporter and forwards it. A null ad becomes error
 * -1. Otherwise a filled event with the package name is reported before onAppPromptAdLoaded is
 * called.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.NagaAdLoader;

import java.util.HashMap;

/**
 * App Prompt的Callback。
 */
public class AppPromptLoadCallback implements DownloadReporter.PromptActionCallback {
    public final NagaAdLoader.AppPromptAdListener listener;

    /**
     * The loader argument is not stored; only the listener is kept.
     */
    public AppPromptLoadCallback(AdLoaderImpl adLoader, NagaAdLoader.AppPromptAdListener listener) {
        this.listener = listener;

    }

    @Override
    public void onResult(AppPromptAdImpl ad) {
        if (ad == null) {
            if (listener != null) {
                listener.onError(-1, "no data");
            }
        } else {
            ClickInfo clickInfo = ad.adData.clickInfo;
            String pkg = ad.adData.pkgName;
            // The filled event is sent even when no listener is set.
            HashMap<String, String> params = NagaUtils.getReportParamsWithAction(
                    clickInfo.appInfo, "filled");
            params.put("pkg_name", pkg);
            NagaUtils.reportSdkEvent(params);

            if (listener != null) {
                listener.onAppPromptAdLoaded(ad);
            }
        }
    }

}
