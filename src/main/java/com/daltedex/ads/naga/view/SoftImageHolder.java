/*
 * Applies a drawable to a view held through a soft reference, so this holder does not keep the
 * view alive. An ImageView receives the drawable as its image, and any other view receives it as
 * its background. Once the view has been collected, every call does nothing. The three public
 * setters share the same null skip.
 */
package com.daltedex.ads.naga.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class SoftImageHolder {

    public final SoftReference<View> viewRef;

    public SoftImageHolder(View view) {
        this.viewRef = new SoftReference<>(view);
    }

    public final void applyDrawable(Drawable drawable) {
        View view = this.viewRef.get();
        // The type check picks the target: image content for an ImageView, background for any
        // other view.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void setBackground(Drawable drawable) {
        // A null drawable is skipped, so an earlier image is not cleared.
        if (drawable != null) {
            applyDrawable(drawable);
        }
    }

    public void setImage(Drawable drawable) {
        if (drawable != null) {
            applyDrawable(drawable);
        }
    }

    public void setPlaceholder(Drawable drawable) {
        if (drawable != null) {
            applyDrawable(drawable);
        }
    }
}
