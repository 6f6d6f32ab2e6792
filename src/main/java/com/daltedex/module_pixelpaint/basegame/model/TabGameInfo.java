/*
 * Plain holder of a sign-up flag and start and end timestamps.
 */
package com.daltedex.module_pixelpaint.basegame.model;

public class TabGameInfo {

    public boolean isBaoming;
    public long startTs;
    public long endTs;
}
