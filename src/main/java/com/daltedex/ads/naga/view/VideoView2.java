/*
 * Video view that is configured through chained calls and then play(), which builds a player, a
 * cover image and a controller stacked in the center. If the video storage holds the URL, play()
 * uses the cached path instead of the network URL. Focus and visibility changes of the window
 * pause or resume playback. attachActivity and restoreLayout switch the player and controller
 * between full-screen and wrap-content sizes.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VideoView2 extends VideoRenderer {
    /**
     * Holds only VISIBLE or GONE, because onWindowVisibilityChanged folds INVISIBLE into GONE.
     */
    public int windowVisibility = VISIBLE;

    public VideoView2(Context context) {
        super(context);
    }

    public VideoView2 addListener(VideoEventListener listener) {
        // Null and already-registered listeners are skipped, so the list holds no duplicates.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public VideoView2 setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public VideoView2 play() {
        // Only http or https URLs are set up; for anything else nothing is built and the view is
        // returned unchanged.
        if (videoData != null && URLUtil.isNetworkUrl(videoData.url)) {
            // Any exception while resolving the path or building views is swallowed. The player
            // and controller may then be left unset, yet play() still returns this.
            try {
                mediaPath = videoData.url;
                // When the storage holds a copy for this URL, its local path replaces the URL.
                if (NagaUtils.createStorage("video").contains(mediaPath)) {
                    mediaPath = NagaUtils.createStorage("video").getPath(mediaPath);
                }

                String message = "VideoView media path : " + mediaPath;

                initViews();
            } catch (Exception ignore) {
            }
        }
        return this;
    }

    public void restoreLayout() {
        // Reverses attachActivity: leaves full screen and sets the controller and player back to
        // wrap-content, centered.
        controller.setFullScreen(false);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playerParams.gravity = Gravity.CENTER;
        controller.getControllerView().setLayoutParams(playerParams);
        ((Player)player).getView().setLayoutParams(playerParams);
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public VideoController getController() {
        // With no controller yet, a new one is returned without being stored, so each such call
        // gets a fresh, unattached instance.
        return controller == null ? new DefaultVideoController(context) : controller;
    }

    public VideoPlayerApi getPlayer() {
        // Same as getController: a missing player is replaced by an unstored new one.
        return player == null ? new Player(context) : player;
    }

    public final void initViews() {
        // Needs mediaPath and videoData from play(). The add order puts the controller on top,
        // above the cover image and the player view.
        player = new Player(context);
        ((Player)player).setDataSource(mediaPath, videoData.sourceType);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playerParams.gravity = Gravity.CENTER;
        addView(((Player)player).getView(), playerParams);

        coverImage = new ImageView(context);
        setCoverState(1, false);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams coverImageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        coverImageParams.gravity = Gravity.CENTER;
        addView(coverImage, coverImageParams);

        controller = new DefaultVideoController(context);
        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        controllerParams.gravity = Gravity.CENTER;
        addView(controller.getControllerView(), controllerParams);

        // Modes 0 and 2 play with sound, and mode 1 mutes both the player and the controller. Any
        // other value leaves the mute state as it is.
        switch (autoPlay) {
            case 0:
            case 2:
                ((Player)player).setMuted(false);
                break;
            case 1:
                ((Player)player).setMuted(true);
                controller.setMuted(true);
                break;
            default:
                break;
        }
        ((PlayerBase)player).owner = this;
        controller.setControllerListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Before setup or after release, focus changes do nothing.
        if (player == null || released) return;
        // Resumes only when the window is visible, focused and resumeWhenVisible is set. Losing
        // either visibility or focus pauses under the same flag.
        if (windowVisibility == VISIBLE && resumeWhenVisible && hasWindowFocus) {
            ((Player)player).resume();
        } else if ((windowVisibility == GONE || !hasWindowFocus) && resumeWhenVisible) {
            ((Player)player).pause();
            resumeWhenVisible = true;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE is treated as GONE, so a switch between those two counts as no change and
        // returns early.
        if (visibility == INVISIBLE || visibility == GONE) {
            visibility = GONE;
        }
        if (visibility == windowVisibility || player == null || released) return;
        this.windowVisibility = visibility;
        if (windowVisibility == VISIBLE && hasWindowFocus() && resumeWhenVisible) {
            ((Player)player).resume();
        } else if ((windowVisibility == GONE || !hasWindowFocus()) && resumeWhenVisible) {
            ((Player)player).pause();
            resumeWhenVisible = true;
        }
    }

    public VideoView2 setVideoData(VideoData data) {
        this.videoData = data;
        return this;
    }

    public VideoView2 setAdData(TrackingSession data) {
        this.adData = data;
        return this;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Switches to full screen so the controller and player view fill the parent; play() must
        // have built both.
        controller.setFullScreen(true);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerParams.gravity = Gravity.CENTER;
        controller.getControllerView().setLayoutParams(playerParams);
        ((Player)player).getView().setLayoutParams(playerParams);
    }

    public void attachTo(NativeMediaView mediaView) {
        // Adds this view, centered and wrap-content, to the given media view, which fails if this
        // view already has a parent.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使点击事件可直达VideoView2
        ((Player)getPlayer()).getView().setClickable(false);
        rootParams.gravity = Gravity.CENTER;
        mediaView.addView(this, rootParams);
    }
}
