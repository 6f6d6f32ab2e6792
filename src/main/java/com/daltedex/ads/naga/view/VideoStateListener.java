package com.daltedex.ads.naga.view;

import android.view.View;

public class VideoStateListener extends VideoEventAdapter {

    public final EndCardView endCard;

    public VideoStateListener(EndCardView endcardView) {
        endCard = endcardView;
    }

    /**
     * Playback starts on prepare only in states 0 or 2.
     */
    @Override
    public void onVideoPrepared() {
        if (endCard.state == 0 || endCard.state == 2) {
            endCard.startVideo();
        }
    }

    @Override
    public void onVideoStart() {
        // Hides the end card and placeholder and shows progress once the video actually plays.
        endCard.onPlaybackStarted();
        EndCardView.getEndCardContainer(endCard).setVisibility(View.GONE);
        EndCardView.getVideoPlayer(endCard).setPlaceHolderVisibility(false);
        EndCardView.getVideoPlayer(endCard).getController().setProgressVisibility(true);
    }

    @Override
    public void onVideoResume() {
        endCard.onPlaybackStarted();
    }

    @Override
    public void onVideoComplete() {
        EndCardView.addPreDrawListener(endCard);
        EndCardView.getEndCardContainer(endCard).setVisibility(View.VISIBLE);
        EndCardView.getVideoPlayer(endCard).setPlaceHolderVisibility(true);
        EndCardView.getVideoPlayer(endCard).getController().setProgressVisibility(false);
        EndCardView.getVideoPlayer(endCard).getController().setPlayButtonVisibility(false);
    }
}
