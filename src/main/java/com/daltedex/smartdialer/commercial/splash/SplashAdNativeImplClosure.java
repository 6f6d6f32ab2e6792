/*
 * Image-load callback for a native splash ad. On success it inflates the splash layout into the
 * container, tags the ad's platform, shows the image, starts the countdown timer and reports the
 * exposure to the outer NativeImpl. On failure it reports "LOAD_IMAGE_FAILED". Each listener call
 * is skipped when the listener is null.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.smartdialer.ads.AdsUtils;
import com.daltedex.smartdialer.ads.Images;
import com.daltedex.smartdialer.commercial.ads.AdTag;
import com.daltedex.smartdialer.commercial.ads.TimerView;
import com.game.matrix_pixelmoney.R;

/**
 * Captures everything the callbacks need, so the click handlers can reach the outer ad, listener
 * and data through this object.
 */
class SplashAdNativeImplClosure implements Images.Callback {
    final SplashAd.NativeImpl outer;
    final ADListener listener;
    final Context context;
    final ViewGroup container;
    final AD data;

    SplashAdNativeImplClosure(SplashAd.NativeImpl outer, ADListener listener, Context context, ViewGroup container, AD data) {
        this.outer = outer;
        this.listener = listener;
        this.context = context;
        this.container = container;
        this.data = data;

    }

    /**
     * The placeholder is ignored; nothing is shown until the load finishes.
     */
    @Override
    public void onPrepare(Drawable placeHolder) {
    }

    @Override
    public void onSuccess(Drawable image) {
        if (listener != null) listener.onADReady();

        // Passing container as the root attaches the layout and returns the container, so the
        // lookups below search the whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.ads_splash_content, container);

        final AdTag adTag = new AdTag(view.findViewById(R.id.ads_tag));
        adTag.setPlatform(AdsUtils.getPlatform(data));

        ImageView imageView = (ImageView) view.findViewById(R.id.ads_image);
        imageView.setImageDrawable(image);
        imageView.setOnClickListener(new SplashAdNativeImplClosure1x1(this));

        TimerView timerView = (TimerView) view.findViewById(R.id.ads_timer);
        timerView.setOnClickListener(new SplashAdNativeImplClosure1x2(this));
        // duration is in seconds and the timer takes milliseconds; for example, a duration of 5
        // becomes 5000.
        timerView.start(outer.duration * 1000);

        // The listener hears ready before any view is built and present only after the image and
        // timer are set up; onExposed then follows.
        if (listener != null) listener.onADPresent();

        outer.onExposed(imageView);
    }

    @Override
    public void onFailure(Drawable errorDrawable) {
        if (listener != null) listener.onADError("LOAD_IMAGE_FAILED");
    }


}
