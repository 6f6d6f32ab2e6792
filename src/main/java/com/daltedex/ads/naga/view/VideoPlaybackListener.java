package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.Media;

/**
 * Shows the progress bar while the video plays and pauses playback when the player is not visible
 * enough; the playback events go on to the media view's Media, which sends their trackers.
 */
public class VideoPlaybackListener extends VideoEventAdapter {

    public final AdViewBinder owner;

    public final Media media;

    public boolean playing = false;

    public VideoPlaybackListener(AdViewBinder owner, Media media) {
        this.owner = owner;
        this.media = media;
    }

    @Override
    public void onVideoStart() {
        // Playback control in onProgressUpdate acts only between start and complete.
        playing = true;
        owner.player.getController().setProgressVisibility(true);
        media.onAdMediaStart();
    }

    @Override
    public void onVideoComplete() {
        playing = false;
        // After completion the placeholder is shown again and the progress bar is hidden.
        owner.player.setPlaceHolderVisibility(true);
        owner.player.getController().setProgressVisibility(false);
        media.onAdMediaComplete();
    }

    @Override
    public void onVideoPause() {
        media.onAdMediaPaused();
    }

    @Override
    public void onVideoResume() {
        // the first start also resumes the player: only a resume after it counts
        if (playing) {
            media.onAdMediaResumed();
        }
    }

    @Override
    public void onVideoTime(int position, int duration) {
        // the quartile trackers fire once each (Media clears them once sent)
        if (duration > 0 && position * 4 >= duration) {
            media.onAdMediaFirstQuartile();
        }
        if (duration > 0 && position * 2 >= duration) {
            media.onAdMediaMidpoint();
        }
        if (duration > 0 && position * 4 >= duration * 3) {
            media.onAdMediaThirdQuartile();
        }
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
