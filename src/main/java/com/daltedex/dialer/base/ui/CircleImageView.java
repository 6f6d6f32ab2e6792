/*
 * ImageView that shows every image as a circle. URL loads go through Glide with
 * GlideCircleTransform. Every other setter funnels into setImage(Bitmap), which wraps the bitmap
 * in a circular RoundedBitmapDrawable and hands it straight to the superclass. setImageDrawable
 * first rasterizes any non-null drawable with drawableToBitmap, while a null drawable clears the
 * image.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        // A null or empty URL returns without clearing the current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The request is tied to the application context rather than an Activity, and
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        Glide.with(BaseUtil.getAppContext())
                .load(url)
                .transform(new GlideCircleTransform(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(this);
    }

    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        // This must call super: the overridden setImageDrawable would rasterize the rounded
        // drawable and call back here without end.
        super.setImageDrawable(roundedBitmapDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // A resource id of 0 means no resource and clears the image.
        Drawable drawable = resId == 0 ? null : AppCompatResources.getDrawable(getContext(), resId);
        setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setImageDrawable(drawable);
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        setImage(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImage(bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap has that bitmap returned as is, with no redraw.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmp = (BitmapDrawable) drawable;
            if (bmp.getBitmap() != null) {
                return bmp.getBitmap();
            }
        }
        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1 by -1, is drawn
        // into a 1×1 bitmap, so a solid color becomes one pixel that is then scaled.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the canvas size makes the drawable fill the whole bitmap, and it
        // also changes the drawable's own bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
