/*
 * Draws a pulsing ring: a transparent disc, an outer stroked ring and a translucent pulse disc,
 * all centred in the view. startPulse drives a repeating integer ValueAnimator, and each new value
 * reaches updateFromAnimator, which turns it into radius, stroke width and alpha and then redraws.
 * onLayout sets the centre that onDraw uses. The view starts invisible and is hidden again
 * whenever the animated value is 0 or the pulse is stopped.
 */
package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.daltedex.ads.naga.R;

public class AnimatedAdView extends View {
    /**
     * Centre of the view in pixels, set in onLayout from the measured size.
     */
    public int centerX;
    public int centerY;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint pulsePaint;
    /**
     * Starts at 15 and becomes 10 minus the animated value, so the ring gets thinner as the pulse
     * grows.
     */
    public int strokeWidth = 15;
    /**
     * Alpha (0..255) of the pulse disc, recomputed from each animated value.
     */
    public int alpha = 153;
    public int radius;
    public ValueAnimator animator;

    /**
     * Last animated value applied, so repeated values cause no redraw.
     */
    public int progress;
    public Context context;

    public AnimatedAdView(Context context) {
        super(context, null, 0);
        this.context = context;
        init();
    }


    private void init() {
        // setup style
        int ringColor = getResources().getColor(R.color.__naga__ringColor);
        // Radius starts at 0 dp, which makes onDraw fill the ring as a solid disc until the
        // animator sets a size.
        radius = NagaUtils.dipToPixelsRounded(0, context);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ringColor);
        strokePaint.setAntiAlias(true);

        pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pulsePaint.setStyle(Paint.Style.FILL);
        pulsePaint.setColor(ringColor);
        pulsePaint.setAntiAlias(true);

        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        // With zero radius a stroked circle would only be a thin outline, so the paint switches to
        // FILL and draws a solid dot.
        if (radius == 0) {
            strokePaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        // stroke
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAlpha(150);
        // Ring radius is the base radius plus the current stroke width.
        canvas.drawCircle(centerX, centerY, radius + strokeWidth, strokePaint);

        // fill
        pulsePaint.setStrokeWidth((10 - strokeWidth) * 2);
        pulsePaint.setAlpha(alpha);
        // The pulse disc reaches further out as the stroke thins: with strokeWidth 6 it extends 27
        // px beyond the radius.
        canvas.drawCircle(centerX, centerY, radius + ((15 - strokeWidth) * 3), pulsePaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * 启动动画
     * @param min:radius最小值
     * @param max：radius最大值
     * @param duration：持续时间
     * @param listener
     */
    public void startPulse(int min, int max, long duration, Animator.AnimatorListener listener) {
        // Listeners are removed before cancel so the previous caller's listener gets no cancel or
        // end callback from the replaced animator.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofInt(min, max);
        animator.setInterpolator(new DecelerateInterpolator());
        // The animation repeats until stopPulse or a later startPulse cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.addUpdateListener(new SafeAnimatorUpdateListener(this));
        animator.start();
    }

    /**
     * Takes the animated integer and maps it to drawing state. For value 4: alpha = (0.6 - 0.2) *
     * 255 = 102, radius = 4 dp in pixels, strokeWidth = 10 - 4 = 6.
     */
    public final void updateFromAnimator(ValueAnimator valueAnimator) {
        int newValue = (Integer) valueAnimator.getAnimatedValue();
        if (this.progress != newValue) {
            progress = newValue;
            // A value of 0 hides the view instead of drawing a zero-sized pulse.
            if (progress == 0) {
                this.setVisibility(INVISIBLE);
            } else {
                this.setVisibility(VISIBLE);
                alpha = (int) ((0.6 - (newValue / 20f)) * 255);
                radius = NagaUtils.dipToPixelsRounded(newValue, context);
                strokeWidth = 10 - newValue;
            }
            invalidate();
        }
    }

    /**
     * Static entry point that forwards to updateFromAnimator on the given view.
     */
    public static void applyAnimator(AnimatedAdView view, ValueAnimator valueAnimator) {
        view.updateFromAnimator(valueAnimator);
    }

    /**
     * Hides the view and cancels the animator, removing its listeners first so they get no end
     * callback.
     */
    public void stopPulse() {
        if (animator != null) {
            setVisibility(INVISIBLE);
            animator.removeAllListeners();
            animator.cancel();
        }
    }

}
