/*
 * Holds the two mute icons and the splash video view whose player it unmutes on a tap. The player
 * is fetched through SplashVideoView.getVideoView on each click, so it is the player current at
 * tap time, not the one present at construction.
 */
package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

public class UnmuteClickListener implements View.OnClickListener {
    public final ImageView muteOnIcon;
    public final ImageView muteOffIcon;
    public final SplashVideoView owner;

    public UnmuteClickListener(SplashVideoView owner, ImageView muteOnIcon, ImageView muteOffIcon) {
        this.owner = owner;
        this.muteOnIcon = muteOnIcon;
        this.muteOffIcon = muteOffIcon;
    }

    /**
     * Swaps the muted icon for the sound-on icon and turns the player's audio on.
     */
    @Override
    public void onClick(View v) {
        muteOnIcon.setVisibility(View.VISIBLE);
        muteOffIcon.setVisibility(View.GONE);
        ((Player) SplashVideoView.getVideoView(owner).getPlayer()).setMuted(false);
    }
}
