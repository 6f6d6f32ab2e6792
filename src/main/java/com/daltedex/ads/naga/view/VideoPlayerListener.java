/*
 * Video event callbacks that drive the native video ad view: loading auto-plays when the autoplay
 * mode is 0 or 2, and start and resume call startPlayback, with start also showing progress.
 * Completion stops playback, shows the placeholder and overlay, and hides the progress and play
 * button.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

public class VideoPlayerListener extends VideoEventAdapter {
  public final NativeVideoAdView host;

  public VideoPlayerListener(NativeVideoAdView host) {
    this.host = host;
  }

  @Override
  public void onVideoLoading() {
    if (host.renderer.getAutoPlay() == 0 || host.renderer.getAutoPlay() == 2) {
      host.playVideo();
    }
  }

  @Override
  public void onVideoStart() {
    host.renderer.getController().setProgressVisibility(true);
    host.startPlayback();
  }

  @Override
  public void onVideoResume() {
    host.startPlayback();
  }

  @Override
  public void onVideoComplete() {
    host.stopPlayback();
    host.renderer.setPlaceHolderVisibility(true);
    NativeVideoAdView.getOverlayLayout(host).setVisibility(View.VISIBLE);
    host.renderer.getController().setProgressVisibility(false);
    host.renderer.getController().setPlayButtonVisibility(false);
  }

}
