/*
 * Forwards end-card events to the VideoAdView controller. Close finishes playback, and an action
 * relays an event tagged "endcard". A change of click areas stores the areas and calls updateTitle
 * with "endcard".
 */
package com.daltedex.ads.naga.view;

import java.util.List;

public class EndCardListener implements NativeAdView.AdViewListener {
    public final VideoAdView controller;

    public EndCardListener(VideoAdView videoAdView) {
        controller = videoAdView;
    }

    @Override
    public void onClose() {
        controller.finishPlayback();
    }

    @Override
    public void onAction(String action, List<Integer> entries) {
        controller.touchRegions = entries;

        // A null action falls back to the ad's click URL, so a missing action still relays the
        // default target.
        if (action == null) {
            action = controller.adData.rewardInfo.clickUrl;
        }
        controller.relayEvent(action, "endcard");
    }

    @Override
    public void onClickAreasChanged(List<Integer> areas) {
        controller.touchRegions = areas;
        VideoAdView adController = controller;
        adController.updateTitle("endcard");
    }
}
