/*
 * Callback for a video ad's outcome (played fully, closed, or failed), each call passing the ad
 * view and an untyped info list.
 */
package com.daltedex.module_pixelpaint.commercial.listener;

import android.view.View;

import java.util.List;

public interface IVideoRewardCallback {
    void onVideoFull(View adView, List infoList);
    void onVideoClosed(View adView, List infoList);
    void onVideoFailed(View adView, List infoList);
}
