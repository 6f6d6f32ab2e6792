/*
 * When the MediaPlayer reaches the end, marks the wrapped player as completed and then stops its
 * playback, in that order.
 */
package com.daltedex.ads.naga.view;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {


    public final Player videoPlayer;

    public PlaybackCompletionListener(Player player) {
        this.videoPlayer = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoPlayer.markCompleted();
        videoPlayer.stopPlayback();
    }
}
