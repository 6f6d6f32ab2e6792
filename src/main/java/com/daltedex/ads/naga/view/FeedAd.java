/*
 * Native express ad that must carry a video. After the base setup it checks the video URL, then
 * builds an end card view sized to the template and centers it inside this view.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

/**
 * Native express ad with a video: the template view plays the video and shows the end card.
 */
public class FeedAd extends NativeTemplateView {
    public FeedAd(Context context) {
        super(context);
    }

    @Override
    public void setData(AdInfo data) throws ErrorCodeException {
        super.setData(data);
        // A missing video, or a URL that is not http or https, fails with the video data error
        // before any view is built.
        if (data.rewardInfo.video == null || !URLUtil.isNetworkUrl(data.rewardInfo.video.url)) {
            throw new ErrorCodeException(ErrorCode.NATIVE_EXPRESS_VIDEO_DATA_ERROR);
        }
        try {
            BaseAdView view = new EndCardView(context).setClickMode(data.material.getInt("native_clickable_area"))
                    .setListener(this).setAdSlot(adSession).render(data.rewardInfo.templateType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getTemplateWidth(), getTemplateHeight());
            params.gravity = Gravity.CENTER;
            addView(view, params);
        } catch (Exception e) {
            // Any exception while building or adding the end card is reported as a single create
            // error code.
            throw new ErrorCodeException(ErrorCode.CREATE_EXPRESS_VIDEO_DATA_ERROR);
        }
    }
}
