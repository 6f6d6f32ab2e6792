package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Splash ad that displays a single full-size image.
 */
public class SplashView extends BaseSplashView {

    public SplashView(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
    }

    public final void showImage() {
        ImageView imageView = new ImageView(context);

        // FIT_XY stretches the image to the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new ActionClickListener2(this));

        ViewBinder viewBinder = NagaUtils.createViewHelper(context);
        viewBinder.title = getAdData(this).rewardInfo.imageUrl;
        viewBinder.bindView(imageView);

        // Records when the view was built, paired with the "load" time recorded in setData.
        adSession.putExtra("loaded", String.valueOf(SystemClock.elapsedRealtime()));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        onDataSet();

        // A dead observer cannot take listeners; the visibility callback is then skipped.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(this));
        }
    }

    @Override
    public void setData(AdInfo data) throws ErrorCodeException {
        super.setData(data);
        // Only http or https image URLs are accepted; anything else fails before any view is
        // built.
        if (!URLUtil.isNetworkUrl(adData.rewardInfo.imageUrl)) {
            throw new ErrorCodeException(ErrorCode.SPLASH_IMAGE_DATA_ERROR);
        }
        try {
            adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
            showImage();
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCode.CREATE_SPLASH_IMAGE_ERROR);
        }
    }

    public static AdInfo getAdData(SplashView splashView) {
        return splashView.adData;
    }

    public static boolean isReady(SplashView splashView) {
        return splashView.ready;
    }

    public static void removePreDrawListener(SplashView splashView, ViewTreeObserver.OnPreDrawListener listener) {
        if (splashView.getViewTreeObserver().isAlive()) {
            splashView.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }
}
