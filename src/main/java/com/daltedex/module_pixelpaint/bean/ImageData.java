/*
 * Renders a palette-indexed pixel grid into Android bitmaps, one bitmap pixel per grid cell, using
 * either the colored or the gray form of each palette entry.
 */
package com.daltedex.module_pixelpaint.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import java.util.List;

public class ImageData {
    public List<int[]> map;
    public List<String[]> colors;
    public int row;
    public int col;

    /**
     * Builds a col-by-row ARGB_4444 bitmap in which cell (r, c) gets colors[map[r][c]][0]. For
     * example, if map row 0 starts with 2 and colors[2][0] is "#ff0000", pixel (0,0) is red.
     * Returns null when map is null. colors must also be set and every index and color string must
     * be valid, or the lookup or Color.parseColor throws.
     */
    public Bitmap getColorBitmap() {
        if (map == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // Filtering is turned off only on API 29, and anti-aliasing is off on every version, so
        // each 1×1 rect fills exactly one pixel.
        if (Build.VERSION.SDK_INT == 29) {
            paint.setFilterBitmap(false);
        }

        Bitmap bitmap = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                paint.setColor(Color.parseColor(colors.get(map.get(r)[c])[0]));
                canvas.drawRect(c, r, c + 1, r + 1, paint);
            }
        }
        return bitmap;
    }

    /**
     * Works like getColorBitmap but reads the second entry of each color pair.
     */
    public Bitmap getGrayBitmap() {
        if (map == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        if (Build.VERSION.SDK_INT == 29) {
            paint.setFilterBitmap(false);
        }

        Bitmap bitmap = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                paint.setColor(Color.parseColor(colors.get(map.get(r)[c])[1]));
                canvas.drawRect(c, r, c + 1, r + 1, paint);
            }
        }
        return bitmap;
    }
}
