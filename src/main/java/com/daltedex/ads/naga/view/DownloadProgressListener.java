/*
 * Feeds download callbacks into a CreativeController. Each event updates the controller's
 * downloadFailed flag and its progress view. Failed, finished, paused and installed events also
 * change the CTA button's text and color through CreativeController.setButtonText. A finished
 * download stores the file path on the controller, and an install stores the package name, so
 * later code can act on them.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.R;

public class DownloadProgressListener extends EmptyDownloadListener {

    public final CreativeController controller;

    public DownloadProgressListener(CreativeController creativeController) {
        this.controller = creativeController;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String url) {
        // Progress is reported only when the total size is known, which also avoids dividing by
        // zero. For example, 50 of 200 bytes gives 100*50/200 = 25 percent. Multiplying before
        // dividing keeps the integer result from rounding down to 0.
        if (totalBytes > 0) {
            CreativeController creativeController = this.controller;
            creativeController.downloadFailed = false;
            this.controller.progressView.setProgress((int) ((100 * currBytes) / totalBytes));
        }
    }

    @Override
    public void onDownloadFailed(long j, long j2, String str) {
        CreativeController creativeController = this.controller;
        creativeController.downloadFailed = true;
        // On failure, the button returns to the ad's own CTA text, and the progress view shows the
        // failed state.
        CreativeController.setButtonText(creativeController, creativeController.adInfo.rewardInfo.ctaText, -482505);
        this.controller.progressView.showFailed();
    }

    @Override
    public void onDownloadFinished(long j, String str) {
        CreativeController creativeController = this.controller;
        creativeController.downloadFailed = false;
        // The path string from the callback is kept so a later install step can find the
        // downloaded file.
        creativeController.downloadedFile = str;
        CreativeController.setButtonText(creativeController, creativeController.context.getString(R.string.__naga__creative_install_app), -14658289);
        this.controller.progressView.showCompleted();
    }

    @Override
    public void onDownloadPaused(long j, long j2, String str) {
        CreativeController creativeController = this.controller;
        creativeController.downloadFailed = false;
        creativeController.progressView.showPaused();
        CreativeController creativeController2 = this.controller;
        // The button offers to continue the download while the progress bar shows the paused
        // state.
        CreativeController.setButtonText(creativeController2, creativeController2.context.getString(R.string.__naga__creative_continue_download), -14658289);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInstalled(String clickUrl, String packageName) {
        CreativeController creativeController = this.controller;
        creativeController.downloadFailed = false;
        // Remembering the installed package lets the controller open that app; the button text
        // switches to the open-app label.
        creativeController.installedPackage = packageName;
        CreativeController.setButtonText(creativeController, creativeController.context.getString(R.string.__naga__creative_open_app), -14658289);
        this.controller.progressView.showCompleted();
    }
}
