/*
 * Gives the pill button a different colour scheme and inner size by overwriting the parent's
 * public fields after its constructor has run. onDraw reads the colours on each draw, so the new
 * ones apply from the first frame.
 */
package com.daltedex.ads.naga.appprompt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class AppPromptOkBtn3 extends AppPromptOkBtn {

    public AppPromptOkBtn3(Context context) {
        this(context, null);
    }

    public AppPromptOkBtn3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPromptOkBtn3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokeColor = Color.parseColor("#e08a9a");
        fillColor = Color.parseColor("#ffebda");
        textColor = Color.parseColor("#802038");
        innerWidth = 99;
        innerHeight = 66;
    }
}
