package com.daltedex.ads.naga.view;

/**
 * Told when the video controls change the play, mute or logo state.
 */
public interface StateListener {
    void onPlayChanged(boolean play);

    void onMuteChanged(boolean muted);

    void onLogoHiddenChanged(boolean hidden);
}
