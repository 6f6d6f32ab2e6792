/*
 * Receives icon-ad results for DrawActivity. A video result hides the icon container. An image
 * result shows the container, loads the ad icon into mIconAdImage with Glide, installs an
 * IconAdClickListener bound to that ad and reports exposure through mIconAdHelper. Both callbacks
 * return early once the activity is no longer alive, so late results never touch its views.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class DrawActivityClosure7 implements InfoFlowAdHelper.ICallback {

    final DrawActivity activity;

    @Override public void onVideoSuccess(AD ad, View view) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        activity.mIconAdContainer.setVisibility(View.GONE);
    }

    @Override public void onImageSuccess(AD ad) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        activity.mIconAdContainer.setVisibility(View.VISIBLE);
        Glide.with(activity).load(ad.getIconUrl()).into(activity.mIconAdImage);
        // Each image result installs a new listener, which replaces the container's earlier one,
        // so a click always refers to the latest ad.
        activity.mIconAdContainer.setOnClickListener(new IconAdClickListener(this, ad));
        activity.mIconAdHelper.expose(activity.mIconAdContainer, ad);
    }

    DrawActivityClosure7(final DrawActivity activity) {
        this.activity = activity;
    }
}
