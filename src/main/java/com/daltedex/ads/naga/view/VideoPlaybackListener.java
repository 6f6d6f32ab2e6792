package com.daltedex.ads.naga.view;

/**
 * Shows the progress bar while the video plays and pauses playback when the player is not visible
 * enough.
 */
public class VideoPlaybackListener extends VideoEventAdapter {

    public final AdViewBinder owner;

    public boolean playing = false;

    public VideoPlaybackListener(AdViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoStart() {
        // Playback control in onProgressUpdate acts only between start and complete.
        playing = true;
        owner.player.getController().setProgressVisibility(true);
    }

    @Override
    public void onVideoComplete() {
        playing = false;
        // After completion the placeholder is shown again and the progress bar is hidden.
        owner.player.setPlaceHolderVisibility(true);
        owner.player.getController().setProgressVisibility(false);
    }

    @Override
    public void onVideoTime(int progress, int percent) {
        if (playing) {
            // play while visible, pause otherwise
            if (ViewUtils.isVisibleEnough(owner.player, 1, 1)) {
                ((PlayerBase) owner.player.getPlayer()).play();
            } else {
                ((PlayerBase) owner.player.getPlayer()).pause();
            }
        }
    }
}
