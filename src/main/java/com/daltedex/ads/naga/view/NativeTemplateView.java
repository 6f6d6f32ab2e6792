/*
 * Ad view that sizes itself from a fixed template dimension and scales itself once, at its first
 * measure, to fit the space offered. As a download listener, a start tracks the default click URL,
 * completion tracks an impression, and an error falls back to clickAd with the reason.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.naga.R;

public class NativeTemplateView extends BaseVideoView implements DownloadListener2 {

    public boolean measured = false;

    public NativeTemplateView(Context context) {
        super(context);
    }


    @Override
    public void onError(String reason) {
        clickAd(reason);
    }

    @Override
    public void onStart() {
        trackClickDefault(adData.rewardInfo.clickUrl);
    }

    @Override
    public void onComplete() {
        trackImpression();
    }


    /**
     * Both template types resolve to the same dimension. The absolute pair reads the raw resource
     * size in pixels, while the other pair is scaled by NagaUtils.
     */
    public int getTemplateAbsoluteHeight() {
        if (adData.rewardInfo.templateType != 1) {
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_height);
        } else {
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_height);
        }
    }

    public int getTemplateAbsoluteWidth() {
        if (adData.rewardInfo.templateType != 1) {
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_width);
        } else {
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_width);
        }
    }

    /**
     * The scaled sizes are used when the parent does not fix both dimensions, and
     * NativeExpressAdImpl reports them to its listener.
     */
    public int getTemplateHeight() {
        if (adData.rewardInfo.templateType != 1) {
            return NagaUtils.getScaledDimension(R.dimen.__naga__ne_t0_height, getContext());
        } else {
            return NagaUtils.getScaledDimension(R.dimen.__naga__ne_t0_height, getContext());
        }
    }

    public int getTemplateWidth() {
        if (adData.rewardInfo.templateType != 1) {
            return NagaUtils.getScaledDimension(R.dimen.__naga__ne_t0_width, getContext());
        } else {
            return NagaUtils.getScaledDimension(R.dimen.__naga__ne_t0_width, getContext());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag makes scaling happen once per view, so a later layout with different specs
        // keeps the first ratio.
        if (!measured) {
            // An unspecified (0) spec is measured against the screen size for scaling only
            int widthSpec = widthMeasureSpec;
            // A spec of 0 carries a size of 0, which would otherwise give a ratio of 0 below.
            if (widthSpec == 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels,
                        View.MeasureSpec.AT_MOST);
            }
            int heightSpec = heightMeasureSpec;
            if (heightSpec == 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().heightPixels,
                        View.MeasureSpec.AT_MOST);
            }

            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int widthMode = View.MeasureSpec.getMode(widthSpec);

            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);

            float ratio;
            // When both sides are exact, the view takes the smaller of the two raw-size ratios.
            // For example, an exact 1080x400 box over a 1000x500 template gives min(1.08, 0.8) =
            // 0.8.
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                ratio = Math.min(widthSize / (float) getTemplateAbsoluteWidth(), heightSize / (float) getTemplateAbsoluteHeight());
            } else {
                int width = getTemplateWidth();
                int height = getTemplateHeight();
                float ratioWidth = widthSize / (float) width;
                float ratioHeight = heightSize / (float) height;
                // Otherwise the screen-width ratio is used. It is shrunk by the tighter of the two
                // ratios when the offered space is smaller than the scaled template in either
                // direction.
                if (ratioWidth < 1 || ratioHeight < 1) {
                    ratio = NagaUtils.getScreenWidthRatio(getContext()) * Math.min(ratioWidth, ratioHeight);
                } else {
                    ratio = NagaUtils.getScreenWidthRatio(getContext());
                }
            }

            ViewUtils.scaleView(this, ratio);
            measured = true;
        }
        // The original specs go to the superclass, not the screen-sized substitutes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
