package com.daltedex.smartdialer.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.b.b;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.b.SimpleTarget;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.util.concurrent.Future;

public class Images {
    public static Bitmap get(Context context, String imageUrl) {
        a_2<Bitmap> future = Glide.b(context)
                .a(imageUrl)
                .j()
                .a(Priority.IMMEDIATE)
                .a(DiskCacheStrategy.SOURCE)
                .d(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            return future.get();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    public static void load(Context context, AD ad) {
        if (ad != null) {
            load(context, ad.getImageUrl());
        }
    }

    public static Future<File> load(Context context, String imgUrl) {
        if (context != null && imgUrl != null) {
            return Glide.b(context)
                    .a(imgUrl)
                    .c(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        return null;
    }

    public static void load(Context context, String imageUrl, final Transformation transformation, final Callback callback) {
        try {
            Glide.b(context).a(imageUrl)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(new TransformationWrapper(context, transformation))
                    .a(new Target(callback));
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

    private static class Target extends SimpleTarget<b> {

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
        public void onResourceReady(b resource, c<? super b> transition) {
            if (callback != null) {
                callback.onSuccess(resource);
                if (resource != null) {
                    resource.a(0);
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
            if (transformation != null) {
                return transformation.transform(toTransform);
            }
            return toTransform;
        }

        @Override
        public String getId() {
            return ".ads.Images$Transformation";
        }
    }
}
