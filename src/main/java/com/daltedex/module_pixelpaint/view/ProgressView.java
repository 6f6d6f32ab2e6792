/*
 * Draws a thin progress bar along the bottom of the view: a gray track across the full width, with
 * a cyan fill up to the progress fraction. Above the end of the fill it draws a bubble bitmap
 * scaled to 70% of the view height, with the integer percentage centered inside it. The three
 * bubble bitmaps are decoded once per instance when the fields are initialized. onDraw chooses
 * among them by progress so the bubble stays inside the view near either end.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.Util;

public class ProgressView extends View {

    /**
     * Fraction from 0 to 1, read on each draw.
     */
    float progress = 0;

    float canvasHeight, canvasWidth;

    Bitmap progressBg = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bg);

    Bitmap progressBgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bg_left);

    Bitmap progressBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bg_right);

    public ProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both dimensions default to 200 px when the parent does not fix them.
        int width = measureDimension(200, widthMeasureSpec);
        int height = measureDimension(200, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of 200 and the spec size (for
     * example 150 for a limit of 150), and UNSPECIFIED keeps 200.
     */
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

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvasHeight = getMeasuredHeight();
        canvasWidth = getMeasuredWidth();

        float borderHeight = Util.dip2px(getContext(), 3);
        Paint touchPaint = new Paint();

        touchPaint.setAntiAlias(true);

        //background
        touchPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawRect(0, canvasHeight - borderHeight, canvasWidth, canvasHeight, touchPaint);

        //progress
        touchPaint.setColor(Color.parseColor("#3cf5e7"));
        canvas.drawRect(0, canvasHeight - borderHeight, canvasWidth * progress, canvasHeight, touchPaint);

        //bg
        Bitmap bg = progressBg;
        float anchor = 0.5f;
        // The anchor sets which point of the bubble sits at the fill end: 0 is its left edge, 0.5
        // its centre, and 1 its right edge. Switching at 0.07 and 0.93 keeps the bubble from
        // running past either side.
        if (progress < 0.07f) {
            bg = progressBgLeft;
            anchor = 0;
        } else if (progress < 0.93f) {
            bg = progressBg;
            anchor = 0.5f;
        } else {
            bg = progressBgRight;
            anchor = 1f;
        }

        Matrix matrix = new Matrix();
        // The bubble is scaled to 70% of the view height; for a 100 px view and a 50 px bitmap,
        // the scale is 1.4. Its bottom is placed 3dp above the view bottom, on top of the bar.
        float scale = (float) (canvasHeight * 0.7f) / (float) bg.getHeight();
        float resultWidth = (float) scale * (float) bg.getWidth();
        float resultHeight = (float) scale * (float) bg.getHeight();
        matrix.postScale(scale, scale);
        matrix.postTranslate(canvasWidth * progress - resultWidth * anchor,
                canvasHeight- Util.dip2px(getContext(), 3) - resultHeight);

        canvas.drawBitmap(bg, matrix, touchPaint);

        //text
        touchPaint.setColor(Color.parseColor("#000000"));
        touchPaint.setTextSize(resultHeight*0.4f);
        touchPaint.setTextAlign(Paint.Align.CENTER);
        touchPaint.setTypeface(Typeface.DEFAULT);
        // Shifting by (0.5 - anchor) bubble widths centers the text on the bubble, for example
        // half a width to the right when anchor is 0. The text size is 40% of the bubble height,
        // and the baseline sits at 55% of the view height.
        canvas.drawText((int)(progress * 100) + "%", canvasWidth * progress + (0.5f - anchor) * resultWidth, canvasHeight * 0.55f, touchPaint);
    }


    /**
     * Only stores the value; the new progress appears on the next onDraw, so the caller needs to
     * trigger a redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

}
