/*
 * Reads only the image bounds first, then picks a power-of-two inSampleSize and decodes the file
 * at that reduced size. Any decode failure, including running out of memory, yields null, and the
 * callback is always posted either way.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down to fit a size, off the main thread, and hands the bitmap (or
 * null) to the callback on the main thread.
 */
public class BitmapResizeTask implements Runnable {
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public final String path;
    public final int maxWidth;
    public final int maxHeight;
    public final BitmapCallback callback;

    public BitmapResizeTask(String path, int maxWidth, int maxHeight, BitmapCallback callback) {
        this.path = path;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while halving once more would still leave either side at or above
            // its bound. For 4000x3000 into 500x500, samples 1, 2 and 4 continue (4000/8=500 is
            // still 500 or more), and at 8 both 4000/16=250 and 3000/16=187 are below, so the
            // sample is 8 and the result about 500x375. A zero or negative bound keeps the sample
            // at 1.
            while (maxWidth > 0 && maxHeight > 0
                    && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Throwable ignored) {
        }
        final Bitmap result = bitmap;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoaded(result);
            }
        });
    }
}
