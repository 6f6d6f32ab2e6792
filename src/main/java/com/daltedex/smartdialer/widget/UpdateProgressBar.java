/*
 * Draws a horizontal progress bar whose look depends on the enabled state. When enabled, it shows
 * only centered hint text. When disabled, it fills a rounded bar, draws a marker bitmap past the
 * fill edge, grows up to two cloud drawables near it and prints a percentage label. setProgress
 * drives the whole picture: it stores the value, records cloud start points into two alternating
 * slots, and schedules a redraw that onDraw reads back. Both drawables must be set before a
 * disabled redraw, and the marker must be a BitmapDrawable because onDraw unwraps its bitmap.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_ots.R;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.utils.DimentionUtil;

public class UpdateProgressBar extends View {

    /**
     * Percent value from which the label beside the marker is drawn; below it only the bar, marker
     * and clouds appear.
     */
    private static final int TEXT_INIT_PROGRESS = 5;

    /**
     * Each progress value that is a multiple of this starts a new cloud, e.g. 7, 14 and 21.
     */
    private static final int CLOUD_PRODUCE_INTERVAL_PROGRESS = 7;

    /**
     * Progress span over which a cloud stays drawn while it grows from a quarter of its intrinsic
     * size to full size.
     */
    private static final int CLOUD_FADE_INTERVAL_PROGRESS = 10;

    /**
     * Pixel bounds that clamp the preferred size computed in onMeasure.
     */
    int mMinWidth;
    int mMaxWidth;
    int mMinHeight;
    int mMaxHeight;

    /**
     * Count of cloud starts since the last reset; its parity picks which of the two slots the next
     * start goes into, so the clouds alternate.
     */
    private int mWhich;
    private int mPreProgressFirst;
    private int mPreProgressSecond;
    private int mProgress;

    private int mRectInitWidth;
    private int mRectPaddingTop;
    private int mProgressPaddingLeft;
    private int mProgressTextPaddingRight;
    private int mProgressTextPaddingBottom;

    private String mHintText;
    private String mProgressText;

    private TextPaint mHintTextPaint;
    private TextPaint mProgressTextPaint;
    private RectF mRectF;

    private Paint mRectPaint;
    private Paint mProgressPaint;

    private Drawable mProgressDrawable;

    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar();
    }

    private void initProgressBar() {
        mMinWidth = 24;
        mMaxWidth = 48;
        mMinHeight = 24;
        mMaxHeight = 48;

        mProgress = 0;
        // These widths and paddings are raw pixels, not scaled by density.
        mRectInitWidth = 5;

        mRectPaddingTop = 15;

        mProgressPaddingLeft = 50;
        mProgressTextPaddingRight = 5;
        mProgressTextPaddingBottom = 5;

        mHintText = "";
        mProgressText = mProgress + "%";

        mWhich = 0;

        mRectPaint = new Paint();
        mRectPaint.setColor(SkinManager.getInst().getColor(R.color.green_400));

        mProgressPaint = new Paint();

        mHintTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mHintTextPaint.density = getResources().getDisplayMetrics().density;
        mHintTextPaint.setColor(SkinManager.getInst().getColor(R.color.white));
        mHintTextPaint.setTextAlign(Paint.Align.CENTER);
        mHintTextPaint.setTextSize(DimentionUtil.getDimen(com.game.matrix_pixelmoney.R.dimen.basic_text_size_3));

        mProgressTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mProgressTextPaint.density = getResources().getDisplayMetrics().density;
        mProgressTextPaint.setColor(SkinManager.getInst().getColor(R.color.green_500));
        mProgressTextPaint.setTextAlign(Paint.Align.CENTER);
        mProgressTextPaint.setTextSize(DimentionUtil.getDimen(com.game.matrix_pixelmoney.R.dimen.basic_text_size_8));

        mRectF = new RectF();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values are treated as percentages, since onDraw divides by 100 to map them onto the width.
     * Setting 0 restarts the cloud cycle and empties the accumulated bar rect; 0 is also a
     * multiple of 7, so it at once records slot one at 0 and moves the counter to 1.
     */
    public void setProgress(int progress) {
        mProgress = progress;

        if (mProgress == 0) {
            mWhich = 0;
            mRectF.setEmpty();
        }

        if (mProgress % CLOUD_PRODUCE_INTERVAL_PROGRESS == 0) {
            if (mWhich % 2 == 0) {
                mPreProgressFirst = mProgress;
            } else {
                mPreProgressSecond = mProgress;
            }
            mWhich++;
        }

        // postInvalidate rather than invalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        mProgressDrawable = progressDrawable;
    }

    private Drawable mSecondDrawable;

    public void setSecondDrawable(Drawable stepDrawable) {
        mSecondDrawable = stepDrawable;
    }

    public String getText() {
        return mHintText;
    }

    public void setText(String text) {
        mHintText = text;
        postInvalidate();
    }

    /**
     * The color, size and drawable setters do not invalidate, so their changes show only at the
     * next redraw.
     */
    public void setTextColor(int color) {
        mHintTextPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        mHintTextPaint.setTextSize(textSize);
    }

    public void setProgressColor(int color) {
        mRectPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When enabled, only the hint is drawn, centered horizontally, with its baseline pushed
        // down by the font descent.
        if (isEnabled()) {
            float x = getWidth() / 2;
            float y = getHeight() / 2 + mHintTextPaint.getFontMetrics().descent;
            canvas.drawText(mHintText, x, y, mHintTextPaint);
        } else {
            // Fill width runs from mRectInitWidth at 0 to the full width at 100, in integer math:
            // a 405 px view at progress 50 gives 50*400/100+5 = 205.
            float rectWidth = mProgress * (getWidth() - mRectInitWidth) / 100 + mRectInitWidth;
            // union only enlarges the rect, so the fill never shrinks when progress drops; only
            // setProgress(0) clears it.
            mRectF.union(0, 0, rectWidth, getHeight());
            canvas.drawRoundRect(mRectF, 5, 5, mRectPaint);

            // The marker's left edge sits at the progress fraction of the width plus a fixed 50 px
            // offset.
            float progressX = mProgress * getWidth() / 100 + mProgressPaddingLeft;
            float progressY = getHeight() / 2 - mProgressDrawable.getIntrinsicHeight() / 2;

            canvas.drawBitmap(((BitmapDrawable) mProgressDrawable).getBitmap(), progressX, progressY, mProgressPaint);

            // The first slot has no above-zero guard, so right after a reset the cloud recorded at
            // 0 is drawn for progress 0 to 10.
            if (mProgress - mPreProgressFirst <= CLOUD_FADE_INTERVAL_PROGRESS) {
                int fstw = mSecondDrawable.getIntrinsicWidth();
                int fsth = mSecondDrawable.getIntrinsicHeight();
                // Size scales linearly from a quarter to full over the fade span, while the left
                // edge moves left by half the elapsed progress. Example: intrinsic width 40, start
                // 14, progress 19 gives w = 30*5/10+10 = 25, and on a 500 px view the left edge is
                // (14-2)*5+40 = 100.
                int w = fstw * 3 / 4 * (mProgress - mPreProgressFirst) / CLOUD_FADE_INTERVAL_PROGRESS + fstw / 4;
                int h = fsth * 3 / 4 * (mProgress - mPreProgressFirst) / CLOUD_FADE_INTERVAL_PROGRESS + fsth / 4;
                int sql = (mPreProgressFirst - (mProgress - mPreProgressFirst) / 2)
                        * getWidth() / 100 + mProgressPaddingLeft * 4 / 5;
                mSecondDrawable.setBounds(sql, (getHeight() - w) / 2, sql + w, (getHeight() + h) / 2);
                mSecondDrawable.draw(canvas);
            }
            // The second slot is drawn only after it has been recorded with a value above zero.
            if (mProgress - mPreProgressSecond <= CLOUD_FADE_INTERVAL_PROGRESS && mPreProgressSecond > 0) {
                int sndw = mSecondDrawable.getIntrinsicWidth();
                int sndh = mSecondDrawable.getIntrinsicHeight();
                int w = sndw * 3 / 4 * (mProgress - mPreProgressSecond) / CLOUD_FADE_INTERVAL_PROGRESS + sndw / 4;
                int h = sndh * 3 / 4 * (mProgress - mPreProgressSecond) / CLOUD_FADE_INTERVAL_PROGRESS + sndh / 4;
                int sql = (mPreProgressSecond - (mProgress - mPreProgressSecond) / 2)
                        * getWidth() / 100 + mProgressPaddingLeft * 4 / 5;
                mSecondDrawable.setBounds(sql, (getHeight() - w) / 2, sql + w, (getHeight() + h) / 2);
                mSecondDrawable.draw(canvas);
            }

            // The label is centered one text size to the right of the marker's left edge, clamped
            // to stay inside the right edge, with its baseline just above the marker's top.
            if (mProgress >= TEXT_INIT_PROGRESS) {
                mProgressText = mProgress + "%";
                float progressTextSize = mProgressTextPaint.getTextSize();
                float progressTextX = progressX + progressTextSize;
                float progressTextXLessWidth = getWidth() - progressTextSize - mProgressTextPaddingRight;
                if (progressTextX > progressTextXLessWidth) {
                    progressTextX = progressTextXLessWidth;
                }
                float progressTextY = (getHeight() - mProgressDrawable.getIntrinsicHeight()) / 2 - mProgressTextPaddingBottom;
                canvas.drawText(mProgressText, progressTextX, progressTextY, mProgressTextPaint);

            }
        }
    }

    /**
     * With empty hint text, the preferred size is descent plus twice mRectPaddingTop, clamped to
     * 24..48 px on each axis, so descent 6 gives 36. With hint text, the preferred size is 0, so
     * resolveSize yields the spec size only for EXACTLY and 0 otherwise.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;

        boolean bHint = TextUtils.isEmpty(mHintText);
        if (bHint) {
            int size = (int) mHintTextPaint.getFontMetrics().descent + mRectPaddingTop * 2;
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, size));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, size));
        }

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec),
                resolveSize(dh, heightMeasureSpec));
    }

}
