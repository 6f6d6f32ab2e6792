package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Display assets copied from a view binder when the ad is built; extras is not set here.
 */
public class AdAssets
{
    public final String title;
    public final Drawable icon;
    public final Drawable coverImage;
    public BitmapProcessor extras;
    public final SoftImageHolder materialInfo;

    /**
     * The binder's placeholder becomes coverImage, and its image loader becomes materialInfo.
     */
    public AdAssets(ViewBinder viewHelper)
    {
        Context context = viewHelper.context;
        this.title = viewHelper.title;
        this.icon = viewHelper.icon;
        this.coverImage = viewHelper.placeholder;
        this.materialInfo = viewHelper.imageLoader;
    }
}
