/*
 * Builds an image ad card. setupMainContainer fills the given frame with a centered, full-size
 * ImageView and loads the ad's image URL into it through the view binder. The click listener is
 * attached only in click mode 2. A pre-draw listener then waits until the card is visible and
 * reports the display.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageAdView extends BaseAdView {
    public ImageAdView(Context context) {
        super(context);
    }

    @Override
    public void setupMainContainer(FrameLayout frameLayout) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        if (clickMode == 2) {
            imageView.setOnClickListener(clickListener);
        }
        ViewBinder binder = NagaUtils.createViewHelper(context);
        binder.title = adInfo.rewardInfo.imageUrl;
        binder.bindView(imageView);
        // The image is displayed once the card is drawn on screen; the listener then tracks the
        // impression.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (ViewUtils.isVisibleEnough(ImageAdView.this, 1, 1)) {
                    // Removing the listener before notifying means the display is reported a
                    // single time; returning true lets every draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    notifyDisplayed();
                }
                return true;
            }
        });
    }
}
