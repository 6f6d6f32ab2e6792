/*
 * Plain holder of pre-game display values; gameDuration is a String here.
 */
package com.daltedex.module_pixelpaint.basegame.model;

public class PreGameInfo {

    public String gameDuration;
    public int gameCash;
    public long endTs;
    public boolean isBaoming;
    public String gameImage;

}
