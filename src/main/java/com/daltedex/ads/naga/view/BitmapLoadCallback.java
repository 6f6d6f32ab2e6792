/*
 * Receives a loaded bitmap and shows it as the renderer's cover image.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;

public class BitmapLoadCallback implements BitmapResizeTask.BitmapCallback {
    public final VideoRenderer page;

    public BitmapLoadCallback(VideoRenderer page) {
        this.page = page;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Ignored when the bitmap is null or the renderer is already released, so a late load
        // never touches a released view.
        if (bitmap != null && !this.page.released) {
            this.page.coverImage.setImageBitmap(bitmap);
        }
    }
}
