/*
 * Draws a bitmap scaled up to fill a square view, with antialiasing and, on newer devices, bitmap
 * filtering turned off so each source pixel stays a sharp block. Nothing is drawn until setImage
 * stores a bitmap and invalidates; onDraw then recomputes the scale from the measured width on
 * each pass.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class UserUploadPreviewView extends View {
    private Matrix matrix = new Matrix();
    Bitmap sourceBitmap;
    private Paint bitmapPaint = new Paint();

    boolean hasInit = false;

    public UserUploadPreviewView(Context context) {
        super(context);
    }

    public UserUploadPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(200, widthMeasureSpec);
        int height = measureDimension(200, heightMeasureSpec);

        // the view is always square, sized by the width
        setMeasuredDimension(width, width);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of minSize and the spec size, and
     * any other mode returns minSize; for example, with minSize 200, AT_MOST 150 gives 150 and
     * AT_MOST 500 gives 200.
     */
    public int measureDimension(int minSize, int measureSpec) {
        int result = minSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (! hasInit) return;
        bitmapPaint.setAntiAlias(false);
        // Bitmap filtering is turned off on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            bitmapPaint.setFilterBitmap(false);
        }
        //缩放：matrix.setScale 先缩放，然后用 canvas 绘制辅助绘制这个 bitmap 。bitmap 必须要和 canvas detect 一致！如果 canvas 的 width 和 height 不一样，图像将会被裁剪。所以该方法只适用于 width 和 height 一致的情况。
        float scale = (float) getMeasuredWidth() / sourceBitmap.getWidth();
        // For example, a 600 px wide view and a 30 px wide bitmap give a scale of 20, so each
        // source pixel covers 20 by 20 screen pixels.
        matrix.setScale(scale, scale);
        canvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
    }

    public void setImage(Bitmap bitmap) {
        hasInit = true;
        sourceBitmap = bitmap;
        invalidate();
    }


}
