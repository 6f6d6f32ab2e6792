/*
 * Builds the ad's content after the base template view has taken the data. It checks that the
 * image URL is a network URL, renders an ImageAdView with the click area read from the ad's
 * material, and adds it centred at the template's size. Each of the two failures surfaces as an
 * ErrorCodeException with its own code.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

/**
 * Native express ad with an image: the template view shows the image with the ad's texts.
 */
public class SplashAd extends NativeTemplateView {
    public SplashAd(Context context) {
        super(context);
    }

    @Override
    public void setData(AdInfo data) throws ErrorCodeException {
        super.setData(data);
        if (!URLUtil.isNetworkUrl(data.rewardInfo.imageUrl)) {
            throw new ErrorCodeException(ErrorCode.NATIVE_EXPRESS_IMAGE_DATA_ERROR);
        }
        // Any exception while reading the click area, rendering or adding the view is reported as
        // CREATE_EXPRESS_IMAGE_DATA_ERROR, and the original cause is dropped.
        try {
            BaseAdView view = new ImageAdView(context).setClickMode(data.material.getInt("native_clickable_area"))
                    .setListener(this).setAdSlot(adSession).render(data.rewardInfo.templateType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getTemplateWidth(), getTemplateHeight());
            params.gravity = Gravity.CENTER;
            addView(view, params);
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCode.CREATE_EXPRESS_IMAGE_DATA_ERROR);
        }
    }
}
