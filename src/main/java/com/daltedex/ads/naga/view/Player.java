/*
 * Plays a video with MediaPlayer onto a TextureView. setDataSource stores the source and builds a
 * new MediaPlayer with completion, error and prepared listeners, plus a TextureView with a
 * surface-texture listener. openVideo reports loading, and prepare then sets the source and
 * surface and starts asynchronous preparation. A network source with a sourceType above 0 is
 * swapped for a caching-proxy URL when cleartext traffic is permitted for its host. Pause, resume,
 * stop and release each check for a missing player first.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.URLUtil;

public class Player extends PlayerBase {

    public Context context;

    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;


    public int bufferState;
    public String sourceUrl;
    public TextureView textureView;

    public Player(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until initPlayer has created the player. Any failure in setting the source or
     * surface, or in starting preparation, is caught and dropped, so this method reports no error.
     */
    public final void prepare(final SurfaceTexture st) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            // The proxy URL is used only for a positive buffer state, a network URL and a
            // non-empty host. Otherwise the original source is played.
            if (bufferState > 0) {
                if (URLUtil.isNetworkUrl(sourceUrl)) {
                    final Uri uri = Uri.parse(sourceUrl);
                    if (uri != null) {
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            if (NagaUtils.isCleartextPermitted(host)) {
                                sourceUrl = VideoCache.getInstance(context).getProxyUrl(sourceUrl);
                            }
                        }
                    }
                }
            }
            String message = "mSource = " + sourceUrl;
            mediaPlayer.setDataSource(sourceUrl);
            mediaPlayer.setSurface(new Surface(st));
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            String.valueOf(e);
        }
    }


    @Override
    public void release() {
        try {
            if (mediaPlayer != null) {
                // Progress updates stop first. stop may throw for a player that never started, and
                // release runs anyway. The field is then cleared, so later calls see no player.
                stopProgressUpdates();
                try {
                    mediaPlayer.stop();
                } catch (Throwable e) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public View getView() {
        // Before setDataSource, each call returns a new TextureView that is not stored.
        return textureView == null ? new TextureView(context) : textureView;
    }

    public final void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
    }


    @Override
    public void pausePlayback() {
        if (mediaPlayer == null) {
            return;
        }

        // Acts only while the player is playing, so repeated pauses do not notify the listener
        // twice. The listener is told before the player pauses, and failures in that callback are
        // ignored.
        if (mediaPlayer.isPlaying()) {
            stopProgressUpdates();
            try {
                if (listener != null) {
                    listener.onVideoPause();
                }
            } catch (Throwable e) {
            }
            mediaPlayer.pause();
        }
    }

    @Override
    public void resumePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            // Removing before posting keeps at most one progress runnable queued when resume is
            // called repeatedly before playback starts.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
            try {
                if (listener != null) {
                    listener.onVideoResume();
                }
            } catch (Throwable e) {
            }
            mediaPlayer.start();
        }
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        if (mediaPlayer == null) {
            return;
        }

        // Volume is all or nothing on both channels.
        if (enable) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        } else {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    /**
     * Keeps the source and builds the player and the texture it draws on; preparation starts once
     * the texture is available. sourceType above 0 plays through the caching proxy.
     */
    public void setDataSource(String source, int sourceType) {
        sourceUrl = source;
        bufferState = sourceType;
        initPlayer();
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new VideoTextureListener(this));
    }

    public void openVideo(SurfaceTexture st) {
        listener.onVideoLoading();
        prepare(st);
    }

    public void stopPlayback() {
        stopProgressUpdates();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Throwable e) {
            // a player that never started cannot stop
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Reports 0 before a player exists, after release, or when the player throws.
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
