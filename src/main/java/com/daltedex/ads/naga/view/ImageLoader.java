package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Background image loader; every outcome is posted to the main thread.
 */
public class ImageLoader implements Runnable {

    public AdAssets assets;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(AdAssets assets) {
        this.assets = assets;
    }

    @Override
    public void run() {
        // The impression runnable is queued before loading, so it runs whatever the outcome.
        handler.post(new ImpressionRunnable(this));
        Drawable drawable = null;
        try {
            String source = assets.title;
            if (source != null && source.length() > 0) {
                // Downloads only on a cache miss; the cached path is then re-read from storage.
                if (!NagaUtils.createStorage("image").contains(source)) {
                    NagaUtils.downloadFile(source, "image");
                }
                String path = NagaUtils.createStorage("image").getPath(source);
                if (path != null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only decode reads the MIME type without allocating pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // GIFs load as animated drawables and skip the extras transform.
                    if (opts.outMimeType.contains("gif")) {
                        drawable = new GifDrawable(path);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            if (assets.extras != null) {
                                bitmap = assets.extras.process(bitmap);
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            drawable = bitmapDrawable;
                        }
                    }
                }
            }
        } catch (Throwable error) {
            drawable = null;
        }
        if (drawable != null) {
            handler.post(new ImageApplyTask(this, drawable));
        } else {
            handler.post(new ImageLoadFailedTask(this));
        }
    }

    public static AdAssets getAssets(ImageLoader imageLoader) {
        return imageLoader.assets;
    }
}
