/*
 * Serializable prize record: an integer prize, a fractional prize_count, a win count and a con
 * flag, all printed by toString.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;

public class PrizeInfo implements Serializable {

    public int prize;
    public float prize_count;
    public int win_count;
    public boolean con;

    @Override
    public String toString() {
        return "PrizeInfo{" +
                "prize=" + prize +
                ", prize_count=" + prize_count +
                ", win_count=" + win_count +
                ", con=" + con +
                '}';
    }
}
