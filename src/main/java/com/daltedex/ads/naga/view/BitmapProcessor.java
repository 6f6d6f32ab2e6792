/*
 * Single-method hook that takes a bitmap and returns the processed result.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
