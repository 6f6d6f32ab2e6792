/*
 * Gson maps a challenge result JSON onto these fields, and AdvanceAftGameInfo.setupInfo copies all
 * six into its own fields.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvanceResultInfo implements Serializable {
    @SerializedName("attend_num")
    public int attendNum;

    /**
     * Seconds; an int here, but the receiving field is a long, formatted as minutes and seconds.
     */
    @SerializedName("shortest_time")
    public int shortestTime;

    /**
     * JSON "ranking" fills the float rank, shown as the percent of users beaten, while JSON "rank"
     * fills paiming, the integer place.
     */
    @SerializedName("ranking")
    public float rank;

    //完成作画个数
    @SerializedName("finished_numbers")
    public int finishNumbers;

    //是否挑战成功
    @SerializedName("win_challenge")
    public boolean isWin;

    @SerializedName("rank")
    public int paiming;

    @Override
    public String toString() {
        return "AdvanceResultInfo{" +
                "attendNum=" + attendNum +
                ", shortestTime=" + shortestTime +
                ", rank=" + rank +
                ", finishNumbers=" + finishNumbers +
                ", isWin=" + isWin +
                '}';
    }
}
