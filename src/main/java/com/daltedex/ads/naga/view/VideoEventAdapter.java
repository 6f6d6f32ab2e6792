/*
 * No-op base for VideoEventListener in which every callback has an empty body. A subclass
 * overrides only the events it needs. Because the class is abstract, it must be subclassed before
 * use. Progress, time, size and error arguments are ignored here.
 */
package com.daltedex.ads.naga.view;

public abstract class VideoEventAdapter implements VideoEventListener {
    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoProgress(int currentMs) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoTime(int duration, int remaining) {
    }

    @Override
    public void onMuteChange(boolean isMuted) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoSeek(int duration, int remaining) {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onVideoError(int what, int extra) {
    }
}
