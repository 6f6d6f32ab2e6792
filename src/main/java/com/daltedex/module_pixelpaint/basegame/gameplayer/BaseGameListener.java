/*
 * Callbacks for following a round: countdown ticks, sign-up outcome, hint-dialog consent and the
 * final result.
 */
package com.daltedex.module_pixelpaint.basegame.gameplayer;

import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;

public interface BaseGameListener {
    void onTicker(long leftTime);

    void onBaomingResult(int success);
    boolean needShowHintDialog();
    void onGameResultGot(AftGameInfo info);
}
