package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressImageView;

/**
 * FrameLayout pairing a ProgressImageView with a TextView, inflated from the layoutRes style
 * attribute or a default layout. Progress calls go straight to the image. The first CharSequence
 * passed to setText is kept as the base label, so refreshText can restore it after later text
 * changes.
 */
public class ProgressTextView extends FrameLayout {

    public ProgressImageView progressImage;
    public TextView textView;
    public CharSequence text;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads layoutRes from the NagaProgressTextView styleable; defStyle is passed as the
        // default style attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NagaProgressTextView, defStyle, 0);
        int layoutId = typedArray.getResourceId(R.styleable.NagaProgressTextView_layoutRes, R.layout.__naga__ne_t0_cta);
        // The inflated layout must contain neCtaProgressIg and neCtaTv, or the fields below stay
        // null.
        LayoutInflater.from(context).inflate(layoutId, this);
        progressImage = findViewById(R.id.neCtaProgressIg);
        textView = findViewById(R.id.neCtaTv);
        // Recycled only after all attributes are read, because a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
    }

    private void setProgressDrawable(ClipDrawable drawable) {
        progressImage.setImageDrawable(drawable);
    }

    public void refreshText() {
        setText(text);
    }

    /**
     * Resource-id text is shown but not stored, so refreshText does not restore it.
     */
    public final void setText(int resid) {
        this.textView.setText(resid);
    }

    public int getProgress() {
        return this.progressImage.getProgress();
    }

    public void setProgress(int progress) {
        this.progressImage.setProgress(progress);
    }

    /**
     * Animated variant of setProgress, handled by ProgressImageView.
     */
    public void setProgressWitnAnim(int progress) {
        this.progressImage.setProgressWithAnim(progress);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Only the first call stores the text; a null first text is stored as an empty string so
        // refreshText never shows null.
        if (this.text == null) {
            if (text == null) {
                this.text = "";
            } else {
                this.text = text;
            }
        }
    }
}
