package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Switches the player to muted and swaps which button is visible.
 */
public class MuteOnClickListener implements View.OnClickListener {

    public final NativeVideoAdView adView;
    public final ImageView muteButton;
    public final ImageView unmuteButton;

    public MuteOnClickListener(NativeVideoAdView adView,
                               ImageView muteButton,
                               ImageView unmuteButton) {
        this.adView = adView;
        this.muteButton = muteButton;
        this.unmuteButton = unmuteButton;
    }

    @Override
    public void onClick(View view) {
        // The mute button hides and the unmute button appears, so exactly one is shown.
        muteButton.setVisibility(View.GONE);
        unmuteButton.setVisibility(View.VISIBLE);
        ((PlayerBase)adView.renderer.getPlayer()).setMuted(true);
    }
}
