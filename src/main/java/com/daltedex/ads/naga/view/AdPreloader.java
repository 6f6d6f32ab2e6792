/*
 * Preloads an ad's reward media before it is shown and reports progress to a PreloadListener
 * through tasks posted on the main thread. preloadAd picks the branch from the reward type: type 3
 * downloads an image, type 4 caches a video plus a cover frame, and any other case reports ready
 * at once. The download runs in a PreloadTask on ThreadPool.executor, which calls back into the
 * outer instance's preloadFrame, preloadUrl and notify methods. Each result is stored under a
 * storage name ("image", "video" or "frame"), and a cached entry skips the download.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.daltedex.ads.naga.NagaAds;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AdPreloader {
    public TrackingSession ad;
    public PreloadListener listener;

    /**
     * Copied from the reward video in preloadAd and read by PreloadTask on the worker thread:
     * above 0 the video goes through VideoCache, 0 or below it is downloaded by preloadUrl.
     */
    public int duration;

    public AdPreloader(TrackingSession ad, PreloadListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public void preloadAd() {
        try {
            String url;
            String name;
            // Both media branches need a network url; an image with a non-network url, or a type 4
            // reward without a usable video, falls to the else branch and is reported ready with
            // nothing cached.
            if (ad.adInfo.rewardInfo.type == 3 && URLUtil.isNetworkUrl(ad.adInfo.rewardInfo.url)) {
                url = ad.adInfo.rewardInfo.url;
                name = "image";
                ThreadPool.executor.execute(new PreloadTask(url, "", name));
            }
            else if (ad.adInfo.rewardInfo.type == 4 && ad.adInfo.rewardInfo.video != null &&
                    URLUtil.isNetworkUrl(ad.adInfo.rewardInfo.video.url)) {
                duration = ad.adInfo.rewardInfo.video.duration;
                url = ad.adInfo.rewardInfo.video.url;
                name = "video";
                ThreadPool.executor.execute(new PreloadTask(url, ad.adInfo.rewardInfo.video.extra, name));
            } else {
                notifyReady();
            }
        } catch (Exception e) {
            notifyReady();
            // If the executor refuses the task or a field on the path is null, ready is posted
            // first and PRELOAD_AD_EXECUTE_ERROR after it.
            MainThread.post(new DownloadResultRunnable(this, ErrorCode.PRELOAD_AD_EXECUTE_ERROR));
        }
    }

    // Caches the video's cover frame: downloads it from its own url, or else takes it from the video.
    public final void preloadFrame(String key, String url) {
        // The finally block posts ready on every exit: cached, downloaded, extracted or failed.
        // Exceptions are swallowed, so a frame problem never stops the media step PreloadTask runs
        // next.
        try {
            if (URLUtil.isNetworkUrl(url)) {
                AdStorage frameCache = NagaUtils.createStorage("frame");
                if (frameCache.contains(url)) {
                    return;
                }
                File result = NagaUtils.downloadFile(url, "frame");
                // A null file means the download failed, so control falls through and extracts the
                // frame from the video under key instead.
                if (result != null) {
                    return;
                }
            }
            AdStorage frameCache = NagaUtils.createStorage("frame");
            if (frameCache.contains(key)) {
                return;
            }
            cacheFrame(key);
        } catch (Exception e) {

        } finally {
            notifyReady();
        }
    }

    /**
     * Grabs one bitmap from the video at url and stores it as PNG bytes in the "frame" storage
     * under that same url, which is the key preloadFrame checks. If no bitmap comes back, nothing
     * is stored.
     */
    public final void cacheFrame(String url) {
        Bitmap bitmap = NagaUtils.getVideoFrame(url, 990L);
        if (bitmap != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            NagaUtils.createStorage("frame").putBytes(url, os.toByteArray());
        }
    }

    /**
     * Loads one media file into the storage named key. An entry already cached or a non-null
     * downloaded file counts as success; a null file or any exception ends in a posted
     * PRELOAD_AD_ERROR.
     */
    public final void preloadUrl(String url, String key) {
        try {
            AdStorage frameCache = NagaUtils.createStorage(key);
            if (frameCache.contains(url)) {
                notifySuccess(key);
                return;
            }
            File result = NagaUtils.downloadFile(url, key);
            if (result != null) {
                notifySuccess(key);
                return;
            }
        } catch (Exception e) {
        }
        MainThread.post(new DownloadResultRunnable(this, ErrorCode.PRELOAD_AD_ERROR));
    }

    public final void notifySuccess(String key) {
        // Only the image path posts ready here; the video path already did so from preloadFrame's
        // finally block. Both paths then post the completion callback.
        if (key.equals("image")) {
            notifyReady();
        }
        MainThread.post(new CallbackRunnable(this));
    }

    public final void notifyReady() {
        MainThread.post(new ReadyRunnable(this));
    }

    class PreloadTask implements Runnable {
        public final AdPreloader adPreloader = AdPreloader.this;
        public String url;
        public String host;
        public String type;

        public PreloadTask(String url, String host, String key) {
            this.url = url;
            this.host = host;
            this.type = key;
        }

        @Override
        public void run() {
            // type is "image" or "video" as set by preloadAd. For video, host holds the video's
            // extra value and becomes preloadFrame's url argument, with the video url as the key.
            // This frame step runs synchronously on this thread before the media itself.
            if (type.endsWith("video")) {
                preloadFrame(url, host);
                if (duration > 0) {
                    VideoCache.getInstance(NagaAds.context).preload(url, new VideoProgressListener(this));
                } else {
                    preloadUrl(url, type);
                }
            } else {
                preloadUrl(url, type);
            }
        }
    }

    public interface PreloadListener {
        void onFinish();

        void onReady();

        void onError2(ErrorCode errorCode);
    }
}
