/*
 * Holds the state behind one ad's CTA button. The constructor decides once whether the ad's action
 * can run at all. For download ads, startDownload binds the button and registers a progress
 * listener for the ad URL and session id, and unregisterDownloadListener removes that listener.
 * handleButtonClick picks one action by priority: launch the installed package, install the
 * downloaded file, dial the number, open the landing page, or fall back to the deep link flow.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

/**
 * Drives an ad's CTA button: shows its app's download on the button and, on a click, installs a
 * downloaded app, opens an installed one, or starts the ad's click flow.
 */
public class CreativeController {
    public final Context context;
    public final TrackingSession session;
    public final AdInfo adInfo;
    /** True when the ad's action (download, call or page) can run. */
    public final boolean enabled;
    public CtaButton progressView;
    public boolean downloadFailed;
    public String downloadedFile;
    public String installedPackage;
    public AbstractDownloader downloader;
    public DownloadProgressListener downloadListener;

    public CreativeController(Context context, TrackingSession session, AdInfo adInfo) {
        this.context = context;
        this.session = session;
        this.adInfo = adInfo;
        AdConfig config = adInfo != null ? adInfo.rewardInfo : null;
        // actionType must be 1 to 3 and the URL must be non-empty; for example, actionType 4 or an
        // empty URL leaves the controller disabled, and its clicks then act only when an install
        // or launch is ready.
        this.enabled = config != null && config.actionType > 0 && config.actionType <= 3
                && !TextUtils.isEmpty(config.url);
    }

    public static void setButtonText(CreativeController controller, String text, int color) {
        if (controller.progressView != null) {
            controller.progressView.setText(text);
            controller.progressView.setTextColor(color);
        }
    }

    /** A page ad's action: its landing page opens as a click on the ad opens it. */
    public static void openCreativeActivity(Context context, TrackingSession session) {
        NagaUtils.handleAdClick(session.adInfo.rewardInfo.url, session, context);
    }

    /**
     * Shows the download of the ad's app on the button, for download ads.
     */
    public void startDownload(CtaButton button) {
        progressView = button;
        // The button is kept even when the method returns early, and the listener check makes a
        // second call reuse the first registration instead of adding another.
        if (!enabled || adInfo.rewardInfo.actionType != 1 || downloadListener != null) {
            return;
        }
        downloader = (AbstractDownloader) NagaUtils.createDownloader(NagaUtils.getDownloaderAgent(session.adConfig), context);
        downloadListener = new DownloadProgressListener(this);
        downloader.addAppDownloadListener(adInfo.rewardInfo.url, session.id, downloadListener);
    }

    public void unregisterDownloadListener() {
        if (downloader != null && downloadListener != null) {
            downloader.removeAppDownloadListener(adInfo.rewardInfo.url, session.id, downloadListener);
            downloadListener = null;
        }
    }

    public void handleButtonClick(View view) {
        // The installed and downloaded states win over the ad's own action and neither needs
        // enabled; a downloaded file is used only if it still exists and a downloader was created.
        if (installedPackage != null && AppUtils2.isPackageInstalled(installedPackage, context)) {
            NagaUtils.launchApp(context, installedPackage);
        } else if (downloadedFile != null && new File(downloadedFile).exists() && downloader != null) {
            downloader.installFromFile(new File(downloadedFile));
        } else if (enabled && adInfo.rewardInfo.actionType == 2) {
            NagaUtils.dialNumber(context, adInfo.rewardInfo.url);
        } else if (enabled && adInfo.rewardInfo.actionType == 3) {
            openCreativeActivity(context, session);
        } else if (enabled) {
            NagaUtils.handleDeepLinkClick(adInfo.rewardInfo.url, session, context);
        }
    }

    public void showPrompt(View button) {
        handleButtonClick(button);
    }
}
