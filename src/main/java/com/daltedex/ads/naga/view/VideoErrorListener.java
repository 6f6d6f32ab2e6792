/*
 * Handles playback errors by stopping the Player and then passing it both error codes. Returning
 * true marks the error as handled, so MediaPlayer does not also call the completion listener.
 */
package com.daltedex.ads.naga.view;

import android.media.MediaPlayer;

/**
 * 用来处理视频播放的异常事件
 */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final Player player;

    public VideoErrorListener(Player player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.stopPlayback();
        player.notifyError(what, extra);
        return true;
    }
}
