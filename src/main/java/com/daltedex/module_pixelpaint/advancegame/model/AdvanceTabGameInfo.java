/*
 * Plain holder for a single start timestamp, with no behaviour.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

public class AdvanceTabGameInfo {
    public long startTs;
}
