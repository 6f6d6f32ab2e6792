package com.game.matrix_pixelmoney.index;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales pages vertically so the centred page is full height and neighbours shrink to 0.8.
 */
class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleY(0.8f);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position <= 0) {//[-1，0]
                // Linear from 0.8 at position -1 to about 1.0 at 0; for example position -0.5
                // gives 0.9.
                float scaleFacotr = (position + 1) * 0.19999999f + 0.8f;
                page.setScaleY(scaleFacotr);
            } else {//[0，1]
                // Mirrors the left side: position 0.5 gives 0.9 and position 1 gives 0.8.
                float scaleFacotr = (1 - position) * 0.19999999f + 0.8f;
                page.setScaleY(scaleFacotr);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleY(0.8f);
        }
    }
}
