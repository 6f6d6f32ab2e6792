/*
 * Draws a TextView as a rounded button whose background fills from left to right with the download
 * percentage. setProgress switches to progress mode and saves the normal text color on its first
 * call. showFailed and showCompleted leave progress mode and restore that color, while showPaused
 * only redraws.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * The call-to-action button: rounded, with an optional border, and filled from the left while its
 * app downloads.
 */
public class CtaButton extends TextView {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final Path clip = new Path();
    public int progressColor;
    public int progressTextColor;
    public int strokeWidth;
    public int strokeColor;
    public float cornerRadius;
    /** -1 when no download is shown, else 0 to 100. */
    public int progress = -1;
    public int normalTextColor;

    public CtaButton(Context context) {
        super(context);
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
    }

    public void setStroke(int width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setProgress(int value) {
        // The color is saved only when leaving the idle state, so later updates do not overwrite
        // it with the progress color.
        if (progress < 0) {
            normalTextColor = getCurrentTextColor();
        }
        // Values are clamped, for example 130 shows 100% and -5 shows 0%.
        progress = Math.max(0, Math.min(100, value));
        setTextColor(progressTextColor);
        setText(progress + "%");
        invalidate();
    }

    public void showPaused() {
        invalidate();
    }

    public void showFailed() {
        endProgress();
    }

    public void showCompleted() {
        endProgress();
    }

    private void endProgress() {
        if (progress >= 0) {
            progress = -1;
            setTextColor(normalTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (progress >= 0) {
            clip.reset();
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);
            // The fill width is that percentage of the view width, for example 45% of 200 px fills
            // 90 px, clipped to the rounded outline.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
            canvas.restoreToCount(save);
        }
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            float half = strokeWidth / 2f;
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        // The text is drawn last so that it sits above the fill and the border.
        super.onDraw(canvas);
    }
}
