/*
 * Each constant pairs a colour with a shape and draws its bitmap lazily on the first getBitmap
 * call.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The small icons of the ad views. Each is a plain placeholder: one solid shape in its own colour,
 * drawn once and kept.
 */
public enum AdIcon {
    AD_LOGO(0xFF9E9E9E, false),
    PLAY_BUTTON(0xFFFFFFFF, true),
    AUDIO_MUTED_ON(0xFF4CAF50, true),
    AUDIO_MUTED_OFF(0xFFF44336, true),
    NON_FULLSCREEN_CLOSE(0xFF607D8B, true),
    REPLAY(0xFF2196F3, true),
    RATING_STAR_FILLED(0xFFFFC107, false),
    RATING_STAR_OUTLINED(0xFFE0E0E0, false);

    /**
     * Edge length in pixels of every icon bitmap.
     */
    public static final int SIZE = 48;

    public final int color;
    public final boolean round;
    private Bitmap bitmap;

    AdIcon(int color, boolean round) {
        this.color = color;
        this.round = round;
    }

    /**
     * Synchronized so that concurrent first calls draw only one bitmap; every later call returns
     * that same shared instance, so a change to it shows wherever the icon is used.
     */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            if (round) {
                // Round icons fill a circle of radius 24 centred in the 48 px square, leaving
                // transparent corners; the others fill the whole square.
                canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
            } else {
                canvas.drawRect(0, 0, SIZE, SIZE, paint);
            }
        }
        return bitmap;
    }
}
