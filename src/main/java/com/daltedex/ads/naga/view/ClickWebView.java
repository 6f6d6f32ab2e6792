/*
 * A WebView that reports every touch release to a pluggable OnClickDetector and can opt into mixed
 * http and https content.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebSettings;

public class ClickWebView extends BaseWebView {
    public ClickWebView(Context context) {
        super(context);
    }

    public OnClickDetector clickDetector;

    public void dispatchClick(boolean forward) {
        // A false flag makes the call do nothing.
        if (forward)
            handleClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts, including the end of a scroll. The detector runs first, and the
        // event still reaches super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickDetector != null)
                clickDetector.onClick();
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickDetector(OnClickDetector detector) {
        clickDetector = detector;
    }

    public static interface OnClickDetector {
        void onClick();
    }

    public void enableMixedContent() {
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21)
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
