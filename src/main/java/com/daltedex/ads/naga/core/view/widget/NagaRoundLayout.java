/*
 * Rebuilds a rounded rectangle at the view's current size on every draw and clips only the
 * children to it, so the layout's own background keeps square corners.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A layout that clips its children to rounded corners, one radius for all corners or eight radii.
 */
public class NagaRoundLayout extends RelativeLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    /**
     * When set, radii wins over radius; Path.addRoundRect needs at least eight values, two for
     * each corner.
     */
    private float[] radii;

    public NagaRoundLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public float getRedius() {
        return radius;
    }

    /**
     * Clears radii so that this single radius applies to all corners again.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.radii = null;
        invalidate();
    }

    public void setRadii(float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn after the children.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
