/*
 * A CheckedTextView that sets a static flag when it draws.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A check item of a list; sDrawn tells that one has been drawn since the app started.
 */
public class ScrollableCheckItem extends CheckedTextView {
    public static boolean sDrawn = false;

    public ScrollableCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is static and is never reset, so it stays true for the rest of the process once
        // any instance has drawn.
        sDrawn = true;
    }
}
