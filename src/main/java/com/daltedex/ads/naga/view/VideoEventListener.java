/*
 * Receives a video player's playback events, from loading and start through pauses, seeks, mute
 * and size changes to completion or an error given as two codes.
 */
package com.daltedex.ads.naga.view;

public interface VideoEventListener {
    void onVideoProgress(int progress);

    void onVideoTime(int position, int duration);

    void onMuteChange(boolean muted);

    void onVideoPause();

    void onVideoSeek(int from, int to);

    void onVideoComplete();

    void onVideoStart();

    void onVideoReady();

    void onVideoResume();

    void onVideoLoading();

    void onVideoSizeChanged(int width, int height);

    void onVideoError(int what, int extra);
}
