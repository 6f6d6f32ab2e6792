/*
 * Receives AdvanceGameManager rest-time ticks and votes on the one-minute hint.
 */
package com.daltedex.module_pixelpaint.advancegame.gameplayer;

public interface AdvancedGameListener {
    void onAdvanceTicker(long restTime);

    boolean needShowAdvanceHintDialog();
}
