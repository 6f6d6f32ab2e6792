// Stand-in for the native image library's result (jni.util): not served here. It holds the
// quantised grid and turns it into the app's ImageData.
package jni.util;

import com.daltedex.module_pixelpaint.bean.ImageData;

import java.util.ArrayList;

public class ImageResultData {
    public int row;
    public int col;
    /** Row-major palette indices, row * col of them. */
    public int[] map;
    /** Palette as ARGB ints. */
    public int[] colors;

    /** The grid as ImageData: map rows of indices, and each colour with its gray form. */
    public ImageData toImageData() {
        ImageData imageData = new ImageData();
        imageData.row = row;
        imageData.col = col;
        imageData.map = new ArrayList<>();
        for (int r = 0; r < row; r++) {
            int[] line = new int[col];
            System.arraycopy(map, r * col, line, 0, col);
            imageData.map.add(line);
        }
        imageData.colors = new ArrayList<>();
        for (int color : colors) {
            int red = (color >> 16) & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = color & 0xff;
            // The gray form is the luminance, lightened towards white so the numbers stay readable.
            int gray = (red * 299 + green * 587 + blue * 114) / 1000;
            gray = 160 + gray * 95 / 255;
            imageData.colors.add(new String[]{
                    String.format("#%02X%02X%02X", red, green, blue),
                    String.format("#%02X%02X%02X", gray, gray, gray)});
        }
        return imageData;
    }
}
