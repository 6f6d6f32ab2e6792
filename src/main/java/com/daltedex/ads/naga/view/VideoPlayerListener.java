package com.daltedex.ads.naga.view;

import android.view.View;

public class VideoPlayerListener extends VideoEventAdapter {
  public final NativeVideoAdView host;

  public VideoPlayerListener(NativeVideoAdView host) {
    this.host = host;
  }

  @Override
  public void onBuffering() {
    // While buffering, playback is restarted only for styles 0 and 2.
    if (host.style == 0 || host.style == 2) {
      host.playVideo();
    }
  }

  @Override
  public void onPlayStart() {
    host.videoView.getController().setProgressVisibility(true);
    host.startPlayback();
  }

  @Override
  public void onPlayEnd() {
    host.startPlayback();
  }

  /**
   * On completion playback stops, the placeholder and overlay show, and the progress bar and play
   * button are hidden.
   */
  @Override
  public void onVideoComplete() {
    host.stopPlayback();
    host.videoView.setPlaceHolderVisibility(true);
    NativeVideoAdView.getOverlayLayout(host).setVisibility(View.VISIBLE);
    host.videoView.getController().setProgressVisibility(false);
    host.videoView.getController().setPlayButtonVisibility(false);
  }

}
