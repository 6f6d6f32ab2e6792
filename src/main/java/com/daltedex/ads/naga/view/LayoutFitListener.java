/*
 * One-shot pre-draw hook that sizes the cover image to the video view's aspect ratio, scaled to
 * fit inside the renderer. It then notifies the renderer and removes itself.
 */
package com.daltedex.ads.naga.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class LayoutFitListener implements ViewTreeObserver.OnPreDrawListener {
    public final VideoRenderer page;

    public LayoutFitListener(VideoRenderer page) {
        this.page = page;
    }

    @Override
    public boolean onPreDraw() {
        int videoWidth = this.page.videoView.getWidth();
        int videoHeight = this.page.videoView.getHeight();
        int viewWidth = this.page.getWidth();
        int viewHeight = this.page.getHeight();
        float targetWidth = ((float) viewWidth) / ((float) videoWidth);
        float targetHeight = ((float) viewHeight) / ((float) videoHeight);
        // Keeps the smaller scale so both sides fit. Example: a 1080x1920 view and a 400x300 video
        // give 2.7 and 6.4, so the scale is 2.7 and the cover is 1080x810. A zero video size gives
        // an infinite scale.
        if (!(targetWidth < targetHeight)) {
            targetWidth = targetHeight;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (((float) videoWidth) * targetWidth), (int) (targetWidth * ((float) videoHeight)));
        params.gravity = Gravity.CENTER;
        this.page.coverImage.setLayoutParams(params);
        this.page.onCoverResized();
        // Removed after the first pass, so the sizing runs only once. Returning true lets the
        // frame draw.
        VideoRenderer.removePreDrawListener(this.page, this);
        return true;
    }
}
