/*
 * paint reads the picture's cell map from the JSON file saved for imageId. For each palette colour
 * it selects the colour, then taps every cell whose number equals it on the painting screen's
 * canvas. The taps assume a square grid that spans the canvas width and is centred vertically.
 */
package harness;

import static harness.MainLooper.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.google.gson.Gson;

/** A user painting a picture on the painting screen: each colour of the palette, then its cells. */
public final class Painter {
    private Painter() {
    }

    public static void paint(DrawActivity activity, String imageId) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window is drawn once into a throwaway bitmap before any touch, so the views have
        // been through a draw pass, as on a screen.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        View canvas = activity.findViewById(R.id.canvas);
        ImageData image = new Gson().fromJson(ImageFileHelper.getExternalFileJson(activity, imageId), ImageData.class);
        // With a 1080 by 1920 canvas and 40 columns, a cell is 27 px and the top is 420 px, so
        // cell (row 0, column 0) is tapped at (13.5, 433.5).
        float cell = (float) canvas.getWidth() / image.col;
        float top = (canvas.getHeight() - canvas.getWidth()) / 2f;
        // Colour 0 is never selected; a palette entry is found by a view id equal to its colour
        // index.
        for (int color = 1; color < image.colors.size(); color++) {
            activity.findViewById(R.id.color_list).findViewById(color).performClick();
            for (int r = 0; r < image.row; r++) {
                for (int c = 0; c < image.col; c++) {
                    if (image.map.get(r)[c] == color) {
                        long now = SystemClock.uptimeMillis();
                        float x = (c + 0.5f) * cell, y = top + (r + 0.5f) * cell;
                        // Down and up 50 ms apart at the same point make a tap rather than a drag.
                        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                    }
                }
            }
            // Runs what the taps posted before the next colour is chosen.
            waitFor(() -> true);
        }
    }
}
