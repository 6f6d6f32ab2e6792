package com.daltedex.ads.naga.view;

/**
 * Tells an ad's owner that its view was clicked or exposed.
 */
public interface PlaybackControl {

    void onAdClick();
    void onAdExposure();

}
