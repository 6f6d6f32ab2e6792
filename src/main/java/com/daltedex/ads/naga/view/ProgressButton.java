package com.daltedex.ads.naga.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Abstract progress-text button that takes on the DownloadStatusListener contract; each
 * constructor only forwards to ProgressTextView.
 */
public abstract class ProgressButton extends ProgressTextView implements DownloadStatusListener {

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
