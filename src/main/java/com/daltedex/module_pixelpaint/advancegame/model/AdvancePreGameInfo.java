/*
 * Plain holder for an image, a start timestamp and a cash amount.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

public class AdvancePreGameInfo {
    public String gameImage;
    public long startTs;
    public int gameCash;
}
