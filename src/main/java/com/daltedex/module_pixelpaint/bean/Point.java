/*
 * Public, mutable fields, so one instance can be reused; every set overload overwrites both
 * coordinates.
 */
package com.daltedex.module_pixelpaint.bean;

/**
 * A touch or drawing position in view pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the values; the argument is not kept, so later changes to it don't affect this point.
     */
    public void set(Point point) {
        set(point.x, point.y);
    }

    /**
     * The midpoint of two positions, e.g. of two fingers: (0,0) and (10,20) give (5,10).
     */
    public void set(float x1, float y1, float x2, float y2) {
        set((x1 + x2) / 2f, (y1 + y2) / 2f);
    }
}
