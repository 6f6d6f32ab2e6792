/*
 * Turns playback events into calls on a VideoAdContainer: progress and size changes go to
 * updateState, loading and pause refresh the controls, completion calls onPlaybackCompleted(true),
 * and errors reach the content layer.
 */
package com.daltedex.ads.naga.view;

// Dispatches playback events to the VideoAdContainer.
public class VideoListenerAdapter extends VideoEventAdapter {
    public final VideoAdContainer videoView;

    public VideoListenerAdapter(VideoAdContainer container) {
        this.videoView = container;
    }

    @Override
    public void onVideoProgress(int currentPosition) {
        // Progress reuses updateState with 0 as the first argument, while size changes pass width
        // and height.
        videoView.updateState(0, currentPosition);
    }

    @Override
    public void onVideoError(int what, int extra) {
        Object view = VideoAdContainer.getContentView(videoView);
        if (view instanceof ActivityCallback) {
            Object layer = VideoAdContainer.getContentLayer(videoView);
            ((ActivityCallback) layer).onVideoError();
        }
    }

    @Override
    public void onVideoLoading() {
        // Loading turns on the progress indicator before the controls are refreshed.
        videoView.videoView.getController().setProgressVisibility(true);
        videoView.updateControls();
    }

    @Override
    public void onVideoPause() {
        videoView.updateControls();
    }

    @Override
    public void onVideoComplete() {
        videoView.onPlaybackCompleted(true);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoView.updateState(width, height);
    }
}
