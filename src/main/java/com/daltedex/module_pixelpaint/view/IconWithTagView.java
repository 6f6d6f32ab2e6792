/*
 * Draws a prop icon with a count badge. The icon is fitted to the view width and then shrunk about
 * the centre, to 85% when active or 65% otherwise. A badge image near the lower right shows the
 * stored count, or a plus sign when nothing is stored. init must run before the first draw,
 * because onDraw uses both bitmaps it decodes without checking them for null.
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

// 道具图标，带数量标签
public class IconWithTagView extends View {
    int bitmapId = R.drawable.bomb;
    Bitmap bitmap;
    int storage = 0;
    boolean active = false;
    Paint counterPaint;
    Bitmap mCounterBitmap;

    public IconWithTagView(Context context) {
        super(context);
    }

    public IconWithTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the state and decodes the icon and the badge background. invalidate only schedules a
     * draw, so the bitmaps decoded after it are ready when onDraw runs.
     */
    public void init(int bitmapId, int storage, boolean active) {
        this.bitmapId = bitmapId;
        this.storage = storage;
        this.active = active;
        this.invalidate();
        bitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
        mCounterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.property_count_bg);
        counterPaint = new Paint();
    }

    /**
     * Redraws at once, unlike setActive and toggleActive, which need a later render call.
     */
    public void updateStorage(int storage) {
        this.storage = storage;
        invalidate();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void toggleActive() {
        this.active = !this.active;
    }

    public void render() {
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

        Paint paint = new Paint();
        //添加抗锯齿
        paint.setAntiAlias(true);
        float finalWidth = getMeasuredWidth();
        float finalHeight = getMeasuredHeight();
        Matrix matrix = new Matrix();
        // Two scales: fit the bitmap width to the view, then shrink about the view centre. In a
        // 200 px view a 100 px icon scales by 2, then by 0.85 when active, to a centred 170 px.
        float scale = finalWidth / bitmap.getWidth();
        matrix.postScale(scale, scale);
        float activeScale = this.active ? 0.85f : 0.65f;
        matrix.postScale(activeScale, activeScale, finalWidth / 2, finalHeight / 2);

        canvas.drawBitmap(bitmap, matrix, new Paint());

        // The text size is 1.2 times width/5.2, about 46 px in a 200 px view.
        float counterFontSize = finalWidth/5.2f;
        float fontScale = 1.2f;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(fontScale * counterFontSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        paint.setColor(Color.parseColor("#080b08"));

        // A positive count is shown, with 100 or more displayed as 99; zero or a negative count
        // shows a plus. The badge is placed around 65% across and 75% down, with half its width
        // subtracted on both axes.
        if (storage > 0) {
            //绘制道具，数字
            canvas.drawBitmap(mCounterBitmap,
                    finalWidth * 0.65f - mCounterBitmap.getWidth() / 2f,
                    finalHeight * 0.75f - mCounterBitmap.getWidth() / 2f,
                    counterPaint);
            //设置文字
            String text = String.valueOf(storage < 100 ? storage : 99);
            // This simplifies to 0.75·height − (top+bottom)/2; counterFontSize cancels out. That
            // baseline centres the glyphs vertically on 75% of the height, because top is negative
            // and bottom positive relative to the baseline.
            int startY = (int) (((finalHeight * 0.75f - counterFontSize) * 2 + counterFontSize * 2 - fontMetrics.bottom - fontMetrics.top) / 2);
            canvas.drawText(text, finalWidth * 0.65f, startY, paint);
        } else {
            canvas.drawBitmap(mCounterBitmap,
                    finalWidth * 0.65f - mCounterBitmap.getWidth() / 2f,
                    finalHeight * 0.75f - mCounterBitmap.getWidth() / 2f,
                    counterPaint);

            // The plus uses the same baseline rule, centred on 75% of the height.
            String text = "+";
            int startY = (int) (((finalHeight * 0.75f - counterFontSize) * 2 + counterFontSize * 2 - fontMetrics.bottom - fontMetrics.top) / 2);
            canvas.drawText(text, finalWidth * 0.65f, startY, paint);
        }
    }
}
