/*
 * Turns download-state callbacks into the button's fill level and label. Running progress shows
 * the percentage NagaUtils.getPercent computes from received over total, and a pause keeps that
 * level with a continue label. Finish, install and failure set the bar full, with an install
 * label, an open label or the text from refreshText.
 */
package com.daltedex.ads.naga.core.view.express;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.ProgressButton;

public class NativeExpressCtaT0 extends ProgressButton {

    public NativeExpressCtaT0(Context context) {
        super(context);
    }

    public NativeExpressCtaT0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeExpressCtaT0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onProgress(long total, long received) {
        int progress = NagaUtils.getPercent(total, received);
        // Only running progress uses the animated setter; the other states jump straight to their
        // level.
        setProgressWitnAnim(progress);
        setText(progress + "%");
    }

    @Override
    public void onStart() {
        setProgress(0);
        // Resets both bar and label so a restarted download begins from 0%.
        setText("0%");
    }

    @Override
    public void onPaused(long total, long received) {
        int progress = NagaUtils.getPercent(total, received);
        setProgress(progress);
        setText(getContext().getResources().getString(R.string.__naga__creative_continue_download));
    }

    @Override
    public void onFinished() {
        setProgress(100);
        setText(getContext().getResources().getString(R.string.__naga__creative_install_app));
    }

    @Override
    public void onInstalled() {
        setProgress(100);
        setText(getContext().getResources().getString(R.string.__naga__creative_open_app));
    }

    @Override
    public void onFailed() {
        setProgress(100);
        refreshText();
    }
}
