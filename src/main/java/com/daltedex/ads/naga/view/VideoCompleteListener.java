/*
 * When splash video playback completes, hides the player's play button and switches the splash
 * view to its end card.
 */
package com.daltedex.ads.naga.view;

public class VideoCompleteListener extends VideoEventAdapter {
    public final SplashVideoView owner;

    public VideoCompleteListener(SplashVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoComplete() {
        SplashVideoView.getVideoView(owner).getController().setPlayButtonVisibility(false);
        owner.showEndCard();
    }
}
