// Stand-in for the native image library (jni.util, libImgPixel-lib): not served here. It does the
// cross-stitch quantisation in plain Java.
package jni.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JniUtil {

    public void initImgStitcher() {
    }

    /** The bitmap's pixels as RGBA bytes, row by row. */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i * 4] = (byte) (p >> 16);
            out[i * 4 + 1] = (byte) (p >> 8);
            out[i * 4 + 2] = (byte) p;
            out[i * 4 + 3] = (byte) (p >>> 24);
        }
        return out;
    }

    /**
     * Reduces the RGBA image to at most colorNum colours: the most frequent colours of a 4-bit per
     * channel histogram make the palette, and each cell takes the nearest palette colour.
     */
    public ImageResultData CrossStitchedImg(byte[] data, int width, int height, int colorNum) {
        int n = width * height;
        int[] rgb = new int[n];
        Map<Integer, int[]> buckets = new HashMap<>();
        for (int i = 0; i < n; i++) {
            int a = data[i * 4 + 3] & 0xff;
            int r = data[i * 4] & 0xff;
            int g = data[i * 4 + 1] & 0xff;
            int b = data[i * 4 + 2] & 0xff;
            if (a < 128) {
                r = g = b = 255;
            }
            rgb[i] = (r << 16) | (g << 8) | b;
            int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
            int[] sum = buckets.get(key);
            if (sum == null) {
                sum = new int[4];
                buckets.put(key, sum);
            }
            sum[0] += r;
            sum[1] += g;
            sum[2] += b;
            sum[3]++;
        }
        List<int[]> sorted = new ArrayList<>(buckets.values());
        Collections.sort(sorted, (x, y) -> y[3] - x[3]);
        int count = Math.max(1, Math.min(colorNum, sorted.size()));
        int[] palette = new int[count];
        for (int i = 0; i < count; i++) {
            int[] s = sorted.get(i);
            palette[i] = 0xff000000 | ((s[0] / s[3]) << 16) | ((s[1] / s[3]) << 8) | (s[2] / s[3]);
        }
        ImageResultData result = new ImageResultData();
        result.row = height;
        result.col = width;
        result.colors = palette;
        result.map = new int[n];
        for (int i = 0; i < n; i++) {
            int best = 0;
            long bestDist = Long.MAX_VALUE;
            for (int c = 0; c < count; c++) {
                long dr = ((rgb[i] >> 16) & 0xff) - ((palette[c] >> 16) & 0xff);
                long dg = ((rgb[i] >> 8) & 0xff) - ((palette[c] >> 8) & 0xff);
                long db = (rgb[i] & 0xff) - (palette[c] & 0xff);
                long dist = dr * dr + dg * dg + db * db;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = c;
                }
            }
            result.map[i] = best;
        }
        return result;
    }
}
