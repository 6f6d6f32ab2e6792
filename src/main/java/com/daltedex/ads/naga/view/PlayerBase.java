package com.daltedex.ads.naga.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the video players: relays the player's events to the VideoRenderer that owns it and
 * reports the playback position every half second while playing.
 */
public abstract class PlayerBase implements VideoPlayerApi {
    public static final long PROGRESS_INTERVAL = 500L;

    /** The view that shows this player; set by the view when it builds the player. */
    public VideoRenderer owner;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean completed;
    public int duration;

    /** Events go to the owner, which hands them to its listeners. */
    public final VideoEventListener listener = new VideoEventListener() {
        @Override
        public void onVideoProgress(int progress) {
            if (owner != null) owner.onVideoProgress(progress);
        }

        @Override
        public void onVideoTime(int position, int duration) {
            if (owner != null) owner.onVideoTime(position, duration);
        }

        @Override
        public void onMuteChange(boolean muted) {
            if (owner != null) owner.onMuteChange(muted);
        }

        @Override
        public void onVideoPause() {
            if (owner != null) owner.onVideoPause();
        }

        @Override
        public void onVideoSeek(int from, int to) {
            if (owner != null) owner.onVideoSeek(from, to);
        }

        @Override
        public void onVideoComplete() {
            if (owner != null) owner.onVideoComplete();
        }

        @Override
        public void onVideoStart() {
            if (owner != null) owner.onVideoStart();
        }

        @Override
        public void onVideoReady() {
            if (owner != null) owner.onVideoReady();
        }

        @Override
        public void onVideoResume() {
            if (owner != null) owner.onVideoResume();
        }

        @Override
        public void onVideoLoading() {
            if (owner != null) owner.onVideoLoading();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (owner != null) owner.onVideoSizeChanged(width, height);
        }

        @Override
        public void onVideoError(int what, int extra) {
            if (owner != null) owner.onVideoError(what, extra);
        }
    };

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            // the time left, which the countdowns take as the total with nothing played yet
            listener.onVideoProgress(duration - position);
            listener.onVideoTime(position, duration);
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public abstract int getCurrentPosition();

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    /** Called when the player is prepared and its length known: playback starts. */
    public void onDurationReady(int durationMs) {
        duration = durationMs;
        completed = false;
        listener.onVideoReady();
        resumePlayback();
        listener.onVideoStart();
    }

    public void markCompleted() {
        completed = true;
        stopProgressUpdates();
        listener.onVideoTime(duration, duration);
        listener.onVideoComplete();
    }

    public void notifyError(int what, int extra) {
        stopProgressUpdates();
        listener.onVideoError(what, extra);
    }

    public void setMuted(boolean muted) {
        setAudioEnabled(!muted);
        listener.onMuteChange(muted);
    }

    public void play() {
        resumePlayback();
    }

    public void resume() {
        if (!completed) {
            resumePlayback();
        }
    }

    public void pause() {
        pausePlayback();
    }
}
