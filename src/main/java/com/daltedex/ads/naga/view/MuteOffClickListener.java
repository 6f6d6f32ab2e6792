package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Unmutes the player and swaps which button is visible.
 */
public class MuteOffClickListener implements View.OnClickListener {

    public final NativeVideoAdView adView;
    public final ImageView muteButton;
    public final ImageView unmuteButton;

    public MuteOffClickListener(NativeVideoAdView adView,
                        ImageView muteButton,
                        ImageView unmuteButton) {
        this.adView = adView;
        this.muteButton = muteButton;
        this.unmuteButton = unmuteButton;
    }

    @Override
    public void onClick(View view) {
        // The mute button shows and the unmute button hides, so exactly one is shown.
        muteButton.setVisibility(View.VISIBLE);
        unmuteButton.setVisibility(View.GONE);
        ((PlayerBase)adView.renderer.getPlayer()).setMuted(false);
    }
}
