package com.daltedex.ads.naga.view;

/**
 * Told whether an icon could be loaded.
 */
public interface Marker {
    void onIconLoaded(boolean result);
}
