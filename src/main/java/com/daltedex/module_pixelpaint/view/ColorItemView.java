/*
 * Draws one palette pen. A pen bitmap is tinted to the item's colour, its label is drawn over it,
 * and then a finished or protected badge. All of this is composed on an offscreen bitmap, which is
 * copied to the view canvas in one step. Inactive pens are drawn 20 dp lower, so toggling active
 * raises the selected pen. Marking an item finished hides the view and, except during initial
 * load, vibrates briefly.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.util.Util;

//颜色数据
public class ColorItemView extends View {
    /**
     * An offscreen layer sized to the measured view; the SRC_IN tint needs a layer of its own so
     * that it colours only the pen's pixels.
     */
    Canvas bufferCanvas;
    Bitmap bufferBitmap;
    Bitmap bmp;
    Bitmap finishedIcon;
    Bitmap protectIcon;
    boolean active = false;
    boolean isFirstTime = true;
    float bWidth, bHeight;
    int canvasWidth, canvasHeight;
    String color = "#000000";
    String text = "0";
    boolean isFinished = false;
    public Vibrator vibrator;
    boolean isProtected = false;

    public ColorItemView(Context context) {
        super(context);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.huabi_bg);
        finishedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.finished_icon);
        protectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pen_protect_icon);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public ColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.huabi_bg);
        finishedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.finished_icon);
        protectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pen_protect_icon);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each axis falls back to 200 px unless the parent fixes or caps the size.
        setMeasuredDimension(measureDimension(200, widthMeasureSpec), measureDimension(200, heightMeasureSpec));
    }

    /**
     * EXACTLY takes the parent's size; AT_MOST caps the default at the limit (a 150 px limit gives
     * 150); UNSPECIFIED keeps the default.
     */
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

        Paint blankPaint = new Paint();
        //笔的图标偏移像素
        float offsetY = active ? 0 : Util.dip2px(getContext(), 20);
        blankPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Paint paint = new Paint();
        //添加抗锯齿
        paint.setAntiAlias(true);
        //图标绘制
        if (isFirstTime) {
            canvasWidth = getMeasuredWidth();
            canvasHeight = getMeasuredHeight();

            bufferBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(bufferBitmap);
            bWidth = bmp.getWidth();
            bHeight = bmp.getHeight();
        }

        // CLEAR wipes every pixel to transparent, so pixels from the previous frame cannot leak
        // into this frame's tint.
        bufferCanvas.drawPaint(blankPaint);

        Matrix matrix = new Matrix();
        // Scales the pen to the view width, keeping its aspect ratio, and puts its bottom on the
        // view bottom. Example: a 100x150 bitmap in a 200x400 view scales by 2 to 300 high and
        // moves 100 down.
        float scale = canvasWidth / bWidth;
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(0, canvasHeight - bHeight * scale);
        matrix.postTranslate(0, offsetY);
        bufferCanvas.drawBitmap(bmp, matrix, paint);

        paint.setXfermode(null);

        //颜色裁剪
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColor(Color.parseColor(this.color));
        bufferCanvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
        paint.setXfermode(null);

        // Util.compareColor against #AAAAAA chooses black text when it returns true and white
        // otherwise.
        if(Util.compareColor(color, "#AAAAAA")){
            paint.setColor(Color.BLACK);
        }else{
            paint.setColor(Color.WHITE);
        }
        paint.setTextSize(canvasWidth * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);
        // The label is centred horizontally, with its baseline at 60% of the height plus the same
        // offset, so it moves with the pen.
        bufferCanvas.drawText(text, canvasWidth / 2, canvasHeight * 0.6f + offsetY, paint);

        // The badge is scaled to half the view width, set against the right edge and aligned with
        // the top of the scaled pen. Finished takes priority over protected when both are set.
        if (isFinished) {
            Matrix finishedMatrix = new Matrix();
            float finishedScale = canvasWidth * 0.5f / finishedIcon.getWidth();
            finishedMatrix.postScale(finishedScale, finishedScale);
            finishedMatrix.postTranslate(canvasWidth - finishedIcon.getWidth() * finishedScale, canvasHeight - bHeight * scale);
            finishedMatrix.postTranslate(0, offsetY);

            bufferCanvas.drawBitmap(finishedIcon, finishedMatrix, paint);
        } else if (isProtected) {
            Matrix finishedMatrix = new Matrix();
            float finishedScale = canvasWidth * 0.5f / protectIcon.getWidth();
            finishedMatrix.postScale(finishedScale, finishedScale);
            finishedMatrix.postTranslate(canvasWidth - protectIcon.getWidth() * finishedScale, canvasHeight - bHeight * scale);
            finishedMatrix.postTranslate(0, offsetY);

            bufferCanvas.drawBitmap(protectIcon, finishedMatrix, paint);
        }

        canvas.drawBitmap(bufferBitmap, 0, 0, new Paint());
    }

    public void toggleActive() {
        active = !active;
    }

    public boolean getActive() {
        return active;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Acts only on a real change. Finishing sets GONE; the 100 ms vibration is skipped when
     * updateFrom is DrawActivity.UPDATE_FROM_INIT, so restoring saved state does not vibrate.
     */
    public void setFinished(boolean isFinished, int updateFrom) {
        if (this.isFinished != isFinished) {
            this.isFinished = isFinished;
            //添加隐藏
            if (isFinished) {
                setVisibility(GONE);
                if (updateFrom != DrawActivity.UPDATE_FROM_INIT){
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                }
            }
            else {
                setVisibility(VISIBLE);
            }
            invalidate();
        }
    }

    public boolean getProtected(){
        return isProtected;
    }

    public boolean getFinished() {
        return isFinished;
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setProtected(boolean isProtected) {
        if (this.isProtected != isProtected) {
            this.isProtected = isProtected;
            invalidate();
        }

    }

}
