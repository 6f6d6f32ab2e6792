/*
 * Single callback carrying a boolean success result.
 */
package com.daltedex.module_pixelpaint.advancegame.gameplayer;

public interface GameStartDialogCallback {
    void onGameResult(boolean isSuccess);
}
