/*
 * Connects a TextureView surface to the Player. The first available surface is stored and used to
 * open the video. Later ones are swapped for the stored texture, so playback keeps its first
 * surface. Returning false from onSurfaceTextureDestroyed tells TextureView not to release the
 * texture, which lets that reattach work.
 */
package com.daltedex.ads.naga.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class VideoTextureListener implements TextureView.SurfaceTextureListener {

    public final Player videoPlayer;

    public VideoTextureListener(Player player) {
        videoPlayer = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Any throw while opening or reattaching is swallowed, so on failure the video stays
        // unopened and nothing is reported.
        try {
            if (videoPlayer.surfaceTexture == null) {
                videoPlayer.surfaceTexture = surface;
                videoPlayer.openVideo(videoPlayer.surfaceTexture);
            } else {
                videoPlayer.textureView.setSurfaceTexture(videoPlayer.surfaceTexture);
            }
        } catch(Throwable e) {
            // do nothing
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
