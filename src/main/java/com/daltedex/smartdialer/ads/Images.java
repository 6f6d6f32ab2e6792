/*
 * Wraps Glide for ad images. It offers a blocking bitmap fetch, a disk prefetch, and an async load
 * that applies a caller transformation and reports through Callback. Target turns Glide's load
 * lifecycle into Callback calls. TransformationWrapper adapts the simple Transformation interface
 * to Glide's BitmapTransformation.
 */
package com.daltedex.smartdialer.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.util.concurrent.Future;

public class Images {
    public static Bitmap get(Context context, String imageUrl) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is requested at its original
        // size. The source data is disk-cached.
        FutureTarget<Bitmap> future = Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // get blocks until the load ends, so this must run off the main thread. Any failure is
            // logged and turns into a null return.
            return future.get();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    public static void load(Context context, AD ad) {
        if (ad != null) {
            // The returned Future is discarded, so this is a fire-and-forget prefetch.
            load(context, ad.getImageUrl());
        }
    }

    public static Future<File> load(Context context, String imgUrl) {
        // A null context or URL returns null, so callers must check before using the Future.
        if (context != null && imgUrl != null) {
            return Glide.with(context)
                    .load(imgUrl)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        return null;
    }

    public static void load(Context context, String imageUrl, final Transformation transformation, final Callback callback) {
        try {
            // Glide.with can throw IllegalArgumentException, such as for a destroyed activity;
            // that case is reported as onFailure(null) instead of propagating.
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new TransformationWrapper(context, transformation))
                    .into(new Target(callback));
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    public interface Callback {
        void onPrepare(Drawable placeHolderDrawable);

        void onSuccess(Drawable drawable);

        void onFailure(Drawable errorDrawable);
    }

    public interface Transformation {
        Bitmap transform(Bitmap source);
    }

    private static class Target extends SimpleTarget<GlideDrawable> {

        private Callback callback;

        Target(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (callback != null) {
                callback.onPrepare(placeholder);
            }
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            if (callback != null) {
                // The drawable goes to the callback before its animation starts. Without a
                // callback the drawable is neither delivered nor started.
                callback.onSuccess(resource);
                if (resource != null) {
                    resource.setLoopCount(0);
                    resource.start();
                }
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (callback != null) {
                callback.onFailure(errorDrawable);
            }
        }
    }

    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation transformation;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            this.transformation = transformation;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // A null transformation passes the decoded bitmap through unchanged. The pool and
            // target sizes are never used.
            if (transformation != null) {
                return transformation.transform(toTransform);
            }
            return toTransform;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key. Keying on the transformation's identity hash
            // stops results of different Transformation instances from sharing entries. A null
            // transformation hashes to 0.
            return ".ads.Images$Transformation@" + System.identityHashCode(transformation);
        }
    }
}
