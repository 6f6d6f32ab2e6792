package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

public class PlayerToggleClickListener implements View.OnClickListener {
    public final ImageView coverView;
    public final ImageView playButton;
    public final SplashVideoView owner;

    public PlayerToggleClickListener(SplashVideoView owner, ImageView coverView, ImageView playButton) {
        this.owner = owner;
        this.coverView = coverView;
        this.playButton = playButton;
    }

    /**
     * Pauses playback and swaps the play button for the cover image, returning the view to its
     * idle look.
     */
    @Override
    public void onClick(View v) {
        coverView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        ((Player) SplashVideoView.getVideoView(owner).getPlayer()).setMuted(false);
    }
}
