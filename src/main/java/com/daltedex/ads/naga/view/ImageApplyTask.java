package com.daltedex.ads.naga.view;

import android.graphics.drawable.Drawable;

/**
 * Main-thread delivery of a loaded image to the asset's material info.
 */
public class ImageApplyTask implements Runnable {

    public final Drawable drawable;
    public final ImageLoader owner;

    public ImageApplyTask(final ImageLoader owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Assets or their material info may be absent; the image is then dropped.
        if (ImageLoader.getAssets(owner) != null && ImageLoader.getAssets(owner).materialInfo != null) {
            ImageLoader.getAssets(owner).materialInfo.setImage(drawable);
        }
    }
}
