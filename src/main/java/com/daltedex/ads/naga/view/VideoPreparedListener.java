/*
 * When the MediaPlayer is prepared, passes its duration to the holding Player. The duration is
 * read from holder.mediaPlayer, not from the callback argument.
 */
package com.daltedex.ads.naga.view;

import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    // 用来持有播放器
    public final Player holder;

    public VideoPreparedListener(Player holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        holder.onDurationReady(holder.mediaPlayer.getDuration());
    }
}
