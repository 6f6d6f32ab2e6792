/*
 * Receives download and install callbacks for one web-started APK download and forwards each to
 * reporting, pairing the click info with the tracking urls merged at click time. Download outcomes
 * go to NagaUtils report methods with the start or succeed url lists; start and pause go to
 * ClickReporter as download confirmations. Install events pick the install source from the
 * option's downloader type, 1 meaning NAGA_DOWNLOADER and any other value SYS_DOWNLOADER.
 * Install-start work runs on the shared thread pool, and install-finish gathers signature hashes
 * and the installer name before reporting.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import java.io.File;
import java.util.List;

public class DownloadCallback3 implements DownloadCallback {

    public final ClickInfo adInfo;
    public final TrackingUrls tracking;
    public final Context appContext;

    public DownloadCallback3(ClickInfo adInfo, TrackingUrls tracking, Context appContext) {
        this.adInfo = adInfo;
        this.tracking = tracking;
        // Only the application context is kept, so the callback, which can outlive the page, holds
        // no Activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void onAlreadyDownloaded(DownloadOption downloadOption, DownloadResult result) {
        // An existing file is reported both as a start and as a finish, each with the third
        // argument true, unlike the fresh paths in onDownloadFailed and onDownloadCompleted.
        NagaUtils.reportDownloadStart(true, null, true, false, adInfo, tracking.downloadStartUrls);
        NagaUtils.reportDownloadError(true, null, true, adInfo, tracking.downloadSucceedUrls);
    }

    @Override
    public void onStarted(DownloadOption downloadOption) {
        ClickReporter.Holder.INSTANCE.reportDownloadConfirm(true, adInfo);
    }

    @Override
    public void onPaused(DownloadOption downloadOption) {
        ClickReporter.Holder.INSTANCE.reportDownloadConfirm(false, adInfo);
    }

    @Override
    public void onAskForConfirm(DownloadOption downloadOption) {

    }

    @Override
    public void onDownloadFailed(String url, DownloadOption downloadOption, DownloadError error, File file) {
        // Failures go through the start report, with success meaning only that a url was given,
        // plus the download error.
        NagaUtils.reportDownloadStart(url != null, error, false, false, adInfo, tracking.downloadStartUrls);
    }

    @Override
    public void onTaskResumed(String s, DownloadOption downloadOption, long l, long l1, File file) {

    }

    @Override
    public void onTaskPaused(String s, DownloadOption downloadOption, long l, long l1, File file) {

    }

    @Override
    public void onTaskProgress(String s, DownloadOption downloadOption, long l, long l1, File file) {

    }

    @Override
    public void onAlreadyDownloading(String url, DownloadOption downloadOption, File file) {
        // The only call with the fourth argument true, used when the same download is already in
        // progress.
        NagaUtils.reportDownloadStart(true, null, false, true, adInfo, tracking.downloadStartUrls);
    }

    @Override
    public void onDownloadCompleted(String url, DownloadOption downloadOption, DownloadResult result) {
        NagaUtils.reportDownloadError(result.succeed, result.errorReason, false, adInfo, tracking.downloadSucceedUrls);
    }

    @Override
    public void onInstallStarted(DownloadOption downloadOption, InstallResult result, File file, String packageName) {
        InstallSource source = downloadOption.appPrompt.clickInfo.downloaderType == 1 ? InstallSource.NAGA_DOWNLOADER : InstallSource.SYS_DOWNLOADER;
        ReceiverMode backupMode = downloadOption.installDetectorType;
        // The file must be non-null because its path is read here; the check itself runs off the
        // calling thread.
        final ApkSignatureTask task = new ApkSignatureTask(result.installError, appContext, file.getPath(),
                result.installed, backupMode, result.upgrade, adInfo, source, tracking.installStartUrls, packageName);
        ThreadPool.EXECUTOR.execute(task);
    }

    @Override
    public void onInstallFinished(DownloadOption downloadOption, InstallResult result, File file, String packageName) {
        // Hashes are joined with commas into one string for the report.
        final String[] hashes = AppUtils2.getSignatureHashes(appContext, packageName);
        final String join = StringUtils.join(hashes, ',');

        InstallSource source = downloadOption.appPrompt.clickInfo.downloaderType == 1 ? InstallSource.NAGA_DOWNLOADER : InstallSource.SYS_DOWNLOADER;
        ReceiverMode backupMode = downloadOption.installDetectorType;
        String installer = null;
        try {
            // Throws IllegalArgumentException when the package is not installed; any exception
            // leaves the installer null.
            installer = appContext.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            // installer stays unknown
        }
        NagaUtils.reportInstallResult(result.installed, backupMode, result.installError, join,
                installer, adInfo, tracking.installSucceedUrls, source, result.upgrade, packageName);
    }
}
