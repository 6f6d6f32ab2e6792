/*
 * Replays a recorded stream of pixel-painting operations as an animation on a square view. setData
 * must supply the round data and operation stream before the first onDraw. That first draw builds
 * two small offscreen bitmaps with size pixels per cell, paints a faded hint layer from each
 * cell's second colour, and starts a Handler loop. Each tick applies one RecordItem through
 * update(), which fills or erases cells in the buffer bitmap, then redraws; a shared matrix scales
 * both bitmaps to the view width. The optional CallBack hears onStart at setup and onFinish when
 * the stream runs out, and restart() rewinds playback to the first operation.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.OpStreamManager;

public class ShareCanvasView extends View {

    float canvasWidth;
    float canvasHeight;
    public RoundData roundData;
    CallBack mCallBack;
    Bitmap grayBitmap;
    Bitmap bufferBitmap;
    Canvas bufferCanvas;
    Canvas grayCanvas;
    /**
     * Index of the next RecordItem to apply; update advances it and restart resets it to 0.
     */
    int opIndex = 0;
    /**
     * Scales the offscreen bitmaps up to the view width. It is built with postScale on each first
     * draw, so restart replaces it rather than letting scales multiply.
     */
    Matrix matrix = new Matrix();
    /**
     * Pixels per cell in the offscreen bitmaps, so 30 columns give a 60 px wide bitmap.
     */
    int size = 2;
    boolean isFirstTime = true;
    public OpStreamManager opStreamManager;
    Handler handler;
    Runnable runnable;
    Paint clearPaint = new Paint();
    private Paint grayPaint = new Paint();
    private Paint bufferPaint = new Paint();

    public ShareCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // On API 29 only, anti-aliasing and bitmap filtering are turned off so scaled cells are
        // sampled without smoothing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            grayPaint.setAntiAlias(false);
            grayPaint.setFilterBitmap(false);
            bufferPaint.setAntiAlias(false);
            bufferPaint.setFilterBitmap(false);
        }

        // CLEAR mode erases the drawn area to transparent, letting the hint layer show through for
        // unselected cells.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // With 3 items, ticks apply indices 0, 1 and 2, and the fourth tick finishes. An
                // empty stream finishes on the first tick.
                if (opIndex > opStreamManager.recordItems.size() - 1) {
                    handler.removeCallbacks(this);
                    if (mCallBack != null) {
                        mCallBack.onFinish();
                    }
                } else {
                    update();
                    invalidate();
                    // Applies one operation every 8 ms until the stream is exhausted.
                    handler.postDelayed(this, 8);
                }
            }
        };
    }

    /**
     * Applies the next RecordItem by writing each listed cell's id and selected flag into the
     * model, then painting that cell in its colour or erasing it. opIndex is advanced before the
     * loop, so a failing item is logged and skipped instead of being retried forever.
     */
    public void update() {
        try {
            RecordItem item = opStreamManager.recordItems.get(opIndex);
            opIndex = opIndex + 1;
            for (int i = 0; i < item.recordBaseItems.size(); i++) {
                RecordBaseItem info = item.recordBaseItems.get(i);

                roundData.map.get(info.row).get(info.col).curId = info.id;
                roundData.map.get(info.row).get(info.col).selected = item.selected;

                int row = info.row;
                int col = info.col;
                // Entry 0 is the full colour; onDraw uses entry 1 for the faded hint layer.
                String color = roundData.colors.get(info.id)[0];
                boolean isDraw = item.selected;

                Paint paint = new Paint();
                paint.setColor(Color.parseColor(color));
                if (isDraw) {
                    // Cell (row, col) covers a size-by-size square, so row 3, col 5 with size 2
                    // gives the rect (10,6)-(12,8).
                    bufferCanvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, paint);
                } else {
                    bufferCanvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, clearPaint);
                }
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height copies width, so the view is always square. Width is 200 px when unconstrained,
        // or the smaller of 200 and the limit under AT_MOST.
        int width = measureDimension(200, widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    public void setData(RoundData roundData,
                        OpStreamManager opStreamManager) {
        this.roundData = roundData;
        this.opStreamManager = opStreamManager;
    }

    public void setData(RoundData roundData,
                        OpStreamManager opStreamManager, CallBack callback) {
        this.roundData = roundData;
        this.opStreamManager = opStreamManager;
        this.mCallBack = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on the first draw after construction or restart, once the measured size is known.
        if (isFirstTime) {
            isFirstTime = false;
            canvasHeight = getMeasuredHeight();
            canvasWidth = getMeasuredWidth();

            // Without data, no bitmaps are built and no replay is scheduled.
            if (roundData == null) return;

            if (mCallBack != null) {
                mCallBack.onStart();
            }

            // A 600 px wide view with 30 columns gives 600 / 60 = 10.
            float scale = canvasWidth / (size * roundData.col);
            matrix.postScale(scale, scale);

            bufferBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(bufferBitmap);

            grayBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            grayCanvas = new Canvas(grayBitmap);

            for (int i = 0; i < roundData.row; i++) {
                for (int j = 0; j < roundData.col; j++) {
                    String color = roundData.colors.get(roundData.map.get(i).get(j).id)[1];
                    grayPaint.setColor(Color.parseColor(color));
                    // Alpha 100 of 255 fades the hint layer beneath the painted cells.
                    grayPaint.setAlpha(100);
                    grayCanvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, grayPaint);
                }
            }

            try {
                // The first frame shows only the hint layer, because nothing has been replayed
                // yet.
                canvas.drawBitmap(grayBitmap, matrix, new Paint());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // Starts the replay loop; later frames take the else branch.
            handler.postDelayed(runnable, 16);
        } else {
            try {
                // The hint layer is drawn first, so cells left transparent in the buffer show
                // their faded hint.
                canvas.drawBitmap(grayBitmap, matrix, bufferPaint);
                canvas.drawBitmap(bufferBitmap, matrix, bufferPaint);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets playback so the next draw rebuilds both bitmaps from the current roundData and starts
     * the loop again.
     */
    public void restart() {
        matrix = new Matrix();
        bufferCanvas = new Canvas(bufferBitmap);
        isFirstTime = true;
        opIndex = 0;
        postInvalidate();
    }


    public interface CallBack {
        void onFinish();

        void onStart();
    }

}
