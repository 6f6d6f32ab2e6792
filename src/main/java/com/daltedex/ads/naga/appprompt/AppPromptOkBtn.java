/*
 * Draws a pill-shaped button with a filled background, an inset border and centred text from a
 * string resource. While showLight is set, it also draws a slanted light stripe at lightOffset.
 * The sweep runs on a main-thread handler: sweepRunnable is posted one second after the view
 * attaches. startSweep cancels any running animation and animates an int from getLightStart to
 * getLightEnd over one second, and scheduleSweep posts the runnable again. Detaching cancels both
 * the animator and any pending runnable. One Paint is shared by every draw step, so each step sets
 * its own colour, style and transfer mode before use.
 */
package com.daltedex.ads.naga.appprompt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.view.LightAnimatorListener;
import com.daltedex.ads.naga.view.LightUpdateListener;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.SweepRunnable;

public class AppPromptOkBtn extends View {

    /**
     * Bound to the main looper so posted sweeps run on the UI thread, where the view may be drawn.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable sweepRunnable = new SweepRunnable(this);


    public Paint paint = null;
    public ValueAnimator lightAnimator;
    public boolean showLight = false;

    public int lightOffset;
    /**
     * Kept in sp; the constructor and scaleText convert it to pixels with the current display
     * metrics.
     */
    public int textSize = 12;
    //sp

    public int strokeColor = Color.parseColor("#9b1066");
    public int fillColor = Color.parseColor("#d03a7a");
    public int textColor = Color.parseColor("#ffffff");
    public int lightColor;
    public int innerWidth = 73;
    public int innerHeight = 40;


    public AppPromptOkBtn(Context context) {
        this(context, null);
    }

    public AppPromptOkBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPromptOkBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(NagaUtils.dipToPixelsRounded(1.5f, context));  //边框粗细度
        paint.setFakeBoldText(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        // The software layer gives the view its own bitmap, so the SRC_ATOP stripe in onDraw
        // composes only with the button's own pixels and stays inside the pill.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(sweepRunnable, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
        handler.removeCallbacks(sweepRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // fill color
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // Half the stroke width; the border rectangle is inset by it so the whole stroke stays
        // inside the view bounds. For example, a 4 px stroke gives a 2 px inset and, for a 40 px
        // tall view, a corner radius of 18.
        float borderWidth = paint.getStrokeWidth() / 2;
        // A radius of half the height turns the ends into full semicircles, e.g. 20 for a 40 px
        // tall view.
        float x_r = getHeight() / 2f;
        float y_r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), x_r, y_r, paint);
        //first Draw border
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);  //矩形区域
        float x_radius = (getHeight() / 2f) - borderWidth;
        float y_radius = (getHeight() / 2f) - borderWidth;
        canvas.drawRoundRect(rect, x_radius, y_radius, paint);
        // then Draw text
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        String str = getResources().getString(R.string.__naga__click_to_install);
        float strWidth = paint.measureText(str);
        float strX = (getWidth() - strWidth) / 2;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Moves the baseline so the glyph box is vertically centred: with height 40, ascent -11
        // and descent 3, strY is 20 + (11 - 3) / 2 = 24.
        float strY = getHeight() / 2f + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        canvas.drawText(str, strX, strY, paint);

        if (showLight) {
            // Draw light
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setColor(lightColor);
            paint.setStyle(Paint.Style.FILL);
            int lightWidth = NagaUtils.dipToPixelsRounded(10, getContext());
            Path path = new Path();
            // A parallelogram one lightWidth wide that leans right by lightWidth from top to
            // bottom, so its right-most point is lightOffset + 2 * lightWidth.
            path.moveTo(lightOffset, 0);
            path.lineTo(lightOffset + lightWidth, 0);
            path.lineTo(lightOffset + 2 * lightWidth, getHeight());
            path.lineTo(lightOffset + lightWidth, getHeight());
            path.close();
            canvas.drawPath(path, paint);
            // Reset because the same Paint starts the next onDraw with the background fill, which
            // must draw normally.
            paint.setXfermode(null);
        }
    }

    private int getLightStart() {
        int lightWidth = NagaUtils.dipToPixelsRounded(10, getContext());
        // Starts the stripe fully left of the view: its right-most point, offset + 2 * lightWidth,
        // is then at 0.
        return -2 * lightWidth;
    }

    private int getLightEnd() {
        int lightWidth = NagaUtils.dipToPixelsRounded(10, getContext());
        // Ends where the stripe's top edge reaches the right edge, e.g. width 300 and lightWidth
        // 30 give an end offset of 270.
        return getWidth() - lightWidth;
    }

    public void scaleText(float ratio) {
        // The compound assignment truncates to int and compounds across calls: 12 * 1.1 leaves 13,
        // and a second call leaves 14.
        textSize *= ratio;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    public static void startSweep(final AppPromptOkBtn button) {
        // Cancelling first keeps one animator and no pending runnable, so a call during a sweep
        // restarts it from the left.
        button.stopSweep();
        button.lightAnimator = ValueAnimator.ofInt(button.getLightStart(), button.getLightEnd());
        button.lightAnimator.setInterpolator(new LinearInterpolator());
        button.lightAnimator.addUpdateListener(new LightUpdateListener(button));
        button.lightAnimator.addListener(new LightAnimatorListener(button));
        button.lightAnimator.setDuration(1000);
        button.lightAnimator.start();
    }

    public final void stopSweep() {
        if (lightAnimator != null)
            lightAnimator.cancel();
        handler.removeCallbacks(sweepRunnable);
    }

    public static void scheduleSweep(final AppPromptOkBtn button) {
        // Posts sweepRunnable again with the same one-second delay used on attach.
        button.handler.postDelayed(button.sweepRunnable, 1000);
    }

    /**
     * Static accessors give other classes the private start and end offsets.
     */
    public static int lightStartOf(AppPromptOkBtn button) {
        return button.getLightStart();
    }

    public static int lightEndOf(AppPromptOkBtn button) {
        return button.getLightEnd();
    }
}
