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
    public void onVideoReady() {
        if (endCard.adInfo.config.autoPlay == 0 || endCard.adInfo.config.autoPlay == 2) {
            ((PlayerBase) endCard.videoView.getPlayer()).play();
        }
    }

    @Override
    public void onVideoStart() {
        // Hides the end card and placeholder and shows progress once the video actually plays.
        endCard.notifyDisplayed();
        EndCardView.getEndCardContainer(endCard).setVisibility(View.GONE);
        endCard.videoView.setPlaceHolderVisibility(false);
        endCard.videoView.getController().setProgressVisibility(true);
    }

    @Override
    public void onVideoResume() {
        endCard.notifyDisplayed();
    }

    @Override
    public void onVideoComplete() {
        EndCardView.addPreDrawListener(endCard);
        EndCardView.getEndCardContainer(endCard).setVisibility(View.VISIBLE);
        endCard.videoView.setPlaceHolderVisibility(true);
        endCard.videoView.getController().setProgressVisibility(false);
        endCard.videoView.getController().setPlayButtonVisibility(false);
    }
}
