/*
 * Base view that holds a player, its controller and a cover image, and turns player events into
 * cover changes and listener callbacks. Player events arrive through VideoEventListener: start
 * hides the cover and marks the view started, completion shows the cover again, and every event is
 * forwarded to the registered listeners. Control events arrive through StateListener and reach the
 * player only when it is a PlayerBase. Entering cover state 1 also loads a saved frame for the
 * cover off the main thread and posts a DeferredCheckRunnable to run after START_TIMEOUT.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that shows one video with a cover image and controls. It relays the player's events to
 * its listeners, shows the cover before and after playback, and reacts to the controls.
 */
public abstract class VideoRenderer extends FrameLayout implements VideoEventListener, StateListener {
    /** Playback that has not started this long after the player was built counts as failed. */
    public static final long START_TIMEOUT = 10000L;

    public final Context context;
    public final List<VideoEventListener> listeners = new ArrayList<>();
    public int autoPlay;
    public VideoData videoData;
    public String mediaPath;
    public VideoPlayerApi player;
    public VideoController controller;
    public ImageView coverImage;
    /** The player's view, that the cover is fitted to. */
    public View videoView;
    public boolean released;
    public boolean started;
    public boolean resumeWhenVisible;
    public TrackingSession adData;
    public Activity activity;

    public VideoRenderer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Static accessor for the started flag, which is true once onVideoStart has run; release does
     * not reset it.
     */
    public static boolean isStarted(VideoRenderer renderer) {
        return renderer.started;
    }

    public static void removePreDrawListener(VideoRenderer renderer, ViewTreeObserver.OnPreDrawListener listener) {
        // A ViewTreeObserver that is no longer alive throws on removal, so the listener is removed
        // only while the observer is alive; otherwise nothing happens.
        if (renderer.getViewTreeObserver().isAlive()) {
            renderer.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    /**
     * State 1 is before playback, 2 while playing, 3 after it: the cover shows in 1 and 3.
     */
    public void setCoverState(int state, boolean fit) {
        if (coverImage == null) {
            return;
        }
        // Only state 2 hides the cover; any other value, not just 1 and 3, shows it.
        coverImage.setVisibility(state == 2 ? GONE : VISIBLE);
        if (state == 1) {
            if (player != null) {
                // The player's view is captured here so later fitting measures against it; with no
                // player, the previous videoView is kept.
                videoView = player.getView();
            }
            // The cover frame is looked up by videoData.extra when it is set, otherwise by
            // mediaPath; with neither, nothing is loaded.
            String key = videoData != null && !TextUtils.isEmpty(videoData.extra) ? videoData.extra : mediaPath;
            AdStorage frames = NagaUtils.createStorage("frame");
            if (key != null && frames.contains(key)) {
                // The saved frame is decoded and scaled to the screen size on the I/O pool, and
                // BitmapLoadCallback receives the result for this view.
                ThreadPool.ioExecutor.execute(new BitmapResizeTask(frames.getPath(key),
                        NagaUtils.getScreenWidth(context), NagaUtils.getScreenHeight(context), new BitmapLoadCallback(this)));
            }
            // Posted on every entry to state 1, so entering it twice posts two checks.
            MainThread.postDelayed(new DeferredCheckRunnable(this), START_TIMEOUT);
        }
        if (fit && videoView != null) {
            // Fitting waits for the next pre-draw, when layout sizes are known, and each call with
            // fit set adds a new listener.
            getViewTreeObserver().addOnPreDrawListener(new LayoutFitListener(this));
        }
    }

    /**
     * Unlike setCoverState, this only toggles visibility and loads nothing.
     */
    public void setPlaceHolderVisibility(boolean visible) {
        if (coverImage != null) {
            coverImage.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void onCoverResized() {
        // A new layout pass lets the resized cover take its new size.
        requestLayout();
    }

    /** Playback did not start in time: the listeners hear of an error. */
    public void onStartTimeout() {
        // Reported through onVideoError with -1 for both codes, so listeners handle a start
        // timeout the same way as a player error.
        onVideoError(-1, -1);
    }

    public void pause() {
        // Goes through PlayerBase rather than VideoPlayerApi.pausePlayback, so players of other
        // types are left as they are.
        if (player instanceof PlayerBase) {
            ((PlayerBase) player).pause();
        }
    }

    public void release() {
        // The flag is set even when there is no player to release.
        released = true;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPlayChanged(boolean play) {
        if (player instanceof PlayerBase) {
            if (play) {
                ((PlayerBase) player).play();
            } else {
                ((PlayerBase) player).pause();
            }
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        if (player instanceof PlayerBase) {
            ((PlayerBase) player).setMuted(muted);
        }
    }

    @Override
    public void onLogoHiddenChanged(boolean hidden) {
    }

    @Override
    public void onVideoProgress(int progress) {
        // Each forwarding method iterates over a copy of the listener list, so a listener may add
        // or remove listeners during its callback without a ConcurrentModificationException.
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoProgress(progress);
    }

    @Override
    public void onVideoTime(int position, int duration) {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoTime(position, duration);
    }

    @Override
    public void onMuteChange(boolean muted) {
        // The controller's mute icons follow the player's reported state before the listeners are
        // told.
        if (controller != null) {
            controller.setMuted(muted);
        }
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onMuteChange(muted);
    }

    @Override
    public void onVideoPause() {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoPause();
    }

    @Override
    public void onVideoSeek(int from, int to) {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoSeek(from, to);
    }

    @Override
    public void onVideoComplete() {
        // The cover is shown again before the listeners hear of the completion.
        setCoverState(3, false);
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoComplete();
    }

    @Override
    public void onVideoStart() {
        // started is set before the listeners run, so isStarted already returns true inside their
        // callbacks.
        started = true;
        resumeWhenVisible = true;
        setCoverState(2, false);
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoStart();
    }

    @Override
    public void onVideoReady() {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoReady();
    }

    @Override
    public void onVideoResume() {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoResume();
    }

    @Override
    public void onVideoLoading() {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoLoading();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoSizeChanged(width, height);
    }

    @Override
    public void onVideoError(int what, int extra) {
        for (VideoEventListener l : new ArrayList<>(listeners)) l.onVideoError(what, extra);
    }
}
