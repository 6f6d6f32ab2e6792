/*
 * Routes clicks from an interstitial layout to its host callback. Views passed to bindClickArea
 * get an ActionClickHandler built on this layout. The static handlers forward a click or a close
 * to host, and they do nothing while host is unset, so an event that arrives before a host is
 * attached is dropped.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The built-in interstitial layout: its clickable parts open the ad through the host, and its
 * close button closes the ad.
 */
public class ClickHandler extends FrameLayout {
    public final Context context;
    public InterstitialCallback host;
    public AdInfo adData;
    /** native_clickable_area: 0 the whole layout, 2 the content parts. */
    public int clickType;

    public ClickHandler(Context context) {
        super(context);
        this.context = context;
    }

    public void bindClickArea(View view) {
        view.setOnClickListener(new ActionClickHandler(this));
    }

    public static void handleClick(ClickHandler handler) {
        if (handler.host != null) {
            handler.host.onClick();
        }
    }

    public static void handleAction(ClickHandler handler) {
        handleClick(handler);
    }

    public static void handleClose(ClickHandler handler) {
        if (handler.host != null) {
            handler.host.onCloseAd();
        }
    }
}
