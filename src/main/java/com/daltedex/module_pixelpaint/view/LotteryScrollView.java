/*
 * A ScrollView that passes each new vertical scroll offset to one optional listener on every
 * scroll change.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LotteryScrollView extends ScrollView {

    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public LotteryScrollView(Context context) {
        super(context);
    }

    public LotteryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LotteryScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener may be null until set; only the new top offset is passed, and horizontal
        // and old positions are dropped.
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
