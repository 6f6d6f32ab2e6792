/*
 * Draws a row of star bitmaps for a rating. Each star is a square as tall as the content area,
 * with equal gaps spread over the remaining width. Stars above the rating get the outlined bitmap,
 * and stars below it get the filled bitmap clipped to the fractional part. setTint recolors both
 * through the shared paint.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

public class RatingView extends View {
    public Bitmap filledStar;
    public Bitmap outlinedStar;
    public int starCount;
    public float rating;
    public Paint paint;
    public Rect starRect;
    public Rect srcRect;
    public Rect dstRect;

    public RatingView(Context context) {
        super(context, null, 0);
        this.starCount = 5;
        this.paint = new Paint(1);
        this.paint.setAntiAlias(true);
        this.starRect = new Rect();
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.filledStar = AdIcon.RATING_STAR_FILLED.getBitmap();
        this.outlinedStar = AdIcon.RATING_STAR_OUTLINED.getBitmap();
    }

    public void setTint(int tintColor) {
        // SRC_IN keeps each star's shape but fills it with the tint color.
        this.paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = this.starCount;
        if (count > 0) {
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
            // Example: 200 px of content width, 20 px height and 5 stars give (200 - 100) / 4 = 25
            // px between stars.
            int spacing = (width - (count * height)) / (count - 1);
            canvas.save();
            canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            this.starRect.set(0, 0, height, height);
            for (int index = 0; index < count; index++) {
                // With rating 3.5, the stars at index 3 and 4 get outlines, and index 3 then gets
                // its left half filled on top.
                if (this.outlinedStar != null && ((float) (index + 1)) > this.rating) {
                    this.srcRect.set(0, 0, this.outlinedStar.getWidth(), this.outlinedStar.getHeight());
                    this.dstRect.set(this.starRect);
                    canvas.drawBitmap(this.outlinedStar, this.srcRect, this.dstRect, this.paint);
                }
                if (this.filledStar != null) {
                    float fraction = 1.0f;
                    if (((float) index) < this.rating) {
                        // Partially filled star: clip the filled bitmap to the remaining fraction.
                        float remaining = this.rating - ((float) index);
                        // Stars wholly below the rating keep a fraction of 1 and are drawn in
                        // full.
                        if (remaining <= 1.0f) {
                            fraction = remaining;
                        }
                        this.srcRect.set(0, 0, (int) (((float) this.filledStar.getWidth()) * fraction), this.filledStar.getHeight());
                        this.dstRect.set(this.starRect.left, this.starRect.top, (int) (((float) this.starRect.width()) * fraction) + this.starRect.left, this.starRect.bottom);
                        canvas.drawBitmap(this.filledStar, this.srcRect, this.dstRect, this.paint);
                    }
                }
                // Moves to the next slot: one star width plus the spacing.
                this.starRect.offset(this.starRect.width() + spacing, 0);
            }
            canvas.restore();
        }
    }

    /**
     * Redraws only on a real change; postInvalidate lets this be called off the UI thread.
     */
    public void setRating(float rating) {
        if (this.rating != rating) {
            this.rating = rating;
            postInvalidate();
        }
    }
}
