package com.daltedex.ads.naga.view;

/**
 * Listener for ad events.
 */
public interface AdEventListener {

  /**
   * Reports an event for an ad with its timing and interval, all given as strings.
   */
  void onEvent(String adId, String timing, String interval);

}
