/*
 * Draws the eraser tool: a white background with the eraser icon stretched over the whole view.
 * While not active the icon is drawn 15 dp lower, so toggling active raises it. The icons are
 * converted from vector drawables when the view is constructed, and the drawing uses bmp.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.Util;

public class EraserView extends View {

    boolean active = false;
    boolean isFirstTime = true;
    float bWidth, bHeight;
    Bitmap bmp;
    Bitmap bmpSelected;
    Paint paint;

    int canvasWidth, canvasHeight;

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bmp = Util.getBitmapFromVectorDrawable(getContext(), R.drawable.xiangpicha_icon);
        bmpSelected = Util.getBitmapFromVectorDrawable(getContext(), R.drawable.xiangpicha_pressed);
        paint = new Paint();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each axis falls back to 200 px unless the parent fixes or caps it.
        setMeasuredDimension(measureDimension(200, widthMeasureSpec), measureDimension(200, heightMeasureSpec));
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White fill first, so the strip above a lowered, inactive icon shows white.
        canvas.drawColor(Color.WHITE);

        float eraserOffsetY;

        eraserOffsetY = active ? 0 : Util.dip2px(getContext(), 15);

        if (isFirstTime) {
            canvasWidth = getMeasuredWidth();
            canvasHeight = getMeasuredHeight();
            bWidth = bmp.getWidth();
            bHeight = bmp.getHeight();
        }

        Matrix eraserMatrix = new Matrix();
        // x and y are scaled separately, so the icon fills the view exactly; a 100x50 bitmap in a
        // 200x200 view scales by 2 and 4.
        eraserMatrix.postScale(canvasWidth / bWidth, canvasHeight / bHeight, 0, 0);
        eraserMatrix.postTranslate(0, eraserOffsetY);
        canvas.drawBitmap(bmp, eraserMatrix, paint);
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Only flips the flag; the caller must invalidate for the icon to move.
     */
    public void toggleActive() {
        active = !active;
    }
}
