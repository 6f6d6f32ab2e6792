/*
 * Builds a fixed label: white 10 sp centred text on a translucent black background with rounded
 * corners.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The small "广告" mark that every ad view shows in a corner.
 */
public class AdLabel extends TextView {
    public AdLabel(Context context) {
        super(context);
        setText("广告");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 3 dp in pixels, used both as side padding and as corner radius; at density 2.0 that is 6
        // px.
        int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(pad);
        setBackground(background);
    }
}
