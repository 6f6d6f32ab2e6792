/*
 * Holds an ad's icon, title and placeholder. bindView wraps the target view in a SoftImageHolder
 * and starts an ImageLoader task on ThreadPool.executor.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBinder {
    public Context context;
    public Drawable icon;
    public String title;
    public SoftImageHolder imageLoader;
    public Drawable placeholder;

    public ViewBinder(Context context) {
        this.context = context;
    }

    public void bindView(View adView) {
        imageLoader = new SoftImageHolder(adView);
        // The task gets this binder wrapped in AdAssets, with imageLoader already set to the new
        // holder.
        AdAssets temp = new AdAssets(this);
        ThreadPool.executor.execute(new ImageLoader(temp));
    }

}
