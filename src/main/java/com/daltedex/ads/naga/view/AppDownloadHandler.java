/*
 * Handles clicks on an ad according to its action type and follows the download of the advertised
 * app. For action type 1 the constructor registers this object with a downloader for the ad url,
 * and the download callbacks move downloadState between not downloaded (0), downloaded (1) and
 * installed (2), forwarding each event to the optional status listener. handleClick reads that
 * state to install the saved file, launch the installed package or start the download through the
 * deep-link handler; types 2 and 3 dial the url or open the creative activity instead.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

public class AppDownloadHandler implements AppDownloadListener {

    public final TrackingSession adData;
    public final AdInfo adInfo;
    public final Context context;
    /**
     * Set only when the action type is 1 and null otherwise; the methods that cast it are reached
     * only through the type 1 branch of handleClick.
     */
    public final DownloadManagerApi downloader;
    public final DownloadStatusListener listener;
    /**
     * 0 means not downloaded or in progress, 1 means a file is ready to install, 2 means the
     * package was installed.
     */
    public int downloadState = 0;
    /**
     * Set when a download finishes; read when the state is 1.
     */
    public File downloadedFile = null;
    /**
     * Package name reported by onInstalled, used to check and launch the app when the state is 2.
     */
    public String packageName = null;

    public AppDownloadHandler(Context context, DownloadStatusListener listener, TrackingSession adData) {
        this.context = context;
        this.listener = listener;
        this.adData = adData;
        this.adInfo = adData.adInfo;

        // The constructor reads adData.adInfo.rewardInfo without checks, so those must be non-null
        // here.
        if (this.adInfo.rewardInfo.actionType == 1) {
            int downloaderAgent = NagaUtils.getDownloaderAgent(adData.adConfig);
            downloader = NagaUtils.createDownloader(downloaderAgent, context);
            ((AbstractDownloader) downloader).addAppDownloadListener(adInfo.rewardInfo.url, adData.id, this);
        } else {
            downloader = null;
        }
    }

    public final void downloadOrInstall() {

        // The downloader's key for the url decides whether a task already exists.
        String fileName = ((AbstractDownloader) downloader).findKeyByUrl(adInfo.rewardInfo.url);

        if (((AbstractDownloader) downloader).containsTask(fileName)) {
            // An existing task is handed to install; otherwise the listener hears onStart and the
            // url goes to the deep-link handler.
            downloader.install(fileName);
        } else {

            if (listener != null) {
                listener.onStart();
            }
            NagaUtils.handleDeepLinkClick(adInfo.rewardInfo.url, adData, context);
        }
    }

    public void handleClick() {

        if (adInfo == null || adData == null) {
            return;
        }

        final AdConfig config = adInfo.rewardInfo;
        if (config == null) {
            return;
        }

        switch (config.actionType) {
            case 1:
                // The state comes from the last download callback; for example, after
                // onDownloadFinished the state is 1 and a click installs downloadedFile.
                switch (downloadState) {
                    case 1: //installable
                        ((AbstractDownloader) downloader).installFromFile(downloadedFile);
                        break;
                    case 2: //installed
                        //check if the installation is removed
                        if (AppUtils2.isPackageInstalled(packageName, context)) {
                            NagaUtils.launchApp(context, packageName);
                        } else {
                            downloadOrInstall();
                        }
                        break;
                    default: //not downloaded
                        downloadOrInstall();
                }
                break;
            case 2:
                NagaUtils.dialNumber(context, config.url);
                break;
            case 3:
                CreativeController.openCreativeActivity(context, adData);
                break;
        }
    }

    @Override
    public void onDownloadActive(long total, long current, String name) {
        downloadState = 0;
        if (listener != null) {
            listener.onProgress(total, current);
        }
    }

    @Override
    public void onDownloadPaused(long total, long current, String name) {
        downloadState = 0;
        if (listener != null) {
            listener.onPaused(total, current);
        }
    }

    @Override
    public void onDownloadFinished(long id, String file) {
        // Finishing moves the state to 1 and keeps the file, so the next click installs it.
        downloadState = 1;
        downloadedFile = new File(file);
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onDownloadFailed(long total, long current, String name) {
        downloadState = 0;
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onInstalled(String fileName, String pkg) {
        packageName = pkg;
        // After an install a click launches the package instead of installing again.
        downloadState = 2;
        if (listener != null) {
            listener.onInstalled();
        }
    }

    @Override
    public void onIdle() {
        downloadState = 0;
    }
}
