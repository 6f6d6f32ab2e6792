/*
 * Download callback that tells the preloader the video is ready the first time progress reaches
 * 100. Later reports of 100 are ignored because lastProgress already holds 100.
 */
package com.daltedex.ads.naga.view;

import java.io.File;

public class VideoProgressListener implements DownloadCallback2 {
    public final AdPreloader.PreloadTask owner;
    public int lastProgress;

    public VideoProgressListener(AdPreloader.PreloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloaded(File downloadFile, String url, int progress) {
        if (progress == 100 && lastProgress != progress) {
            lastProgress = progress;
            owner.adPreloader.notifySuccess("video");
        }
    }
}
