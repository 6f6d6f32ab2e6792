/*
 * Response model for a finished challenge, filled from JSON by Gson's SerializedName keys and
 * Serializable for passing between components. AftGameInfo.setupInfo copies most of these fields
 * into its own, and getResultString turns them into display text.
 */
package com.daltedex.module_pixelpaint.basegame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResultInfo implements Serializable {


    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "attend_num")
    public int attendNum;
    /**
     * Seconds; declared int here but copied into a long in AftGameInfo and formatted there.
     */
    @SerializedName(value = "shortest_time")
    public int shortestTime;
    @SerializedName(value = "ranking")
    public float rank;
    @SerializedName(value = "finished_numbers")
    public int finishNumbers;
    @SerializedName(value = "challenge_cash")
    public int challengeCash;
    /**
     * Not copied by AftGameInfo.setupInfo, so callers needing it must read it here.
     */
    @SerializedName(value = "next_challenge_time")
    public long nextChallengeTs;
    @SerializedName(value = "win_challenge")
    public boolean isWin;
    @SerializedName(value = "win_cash")
    public int winCash;

    /**
     * Debug text covering every field of the class.
     */
    @Override
    public String toString() {
        return "BaseResultInfo{" +
                "status=" + status +
                ", attendNum=" + attendNum +
                ", shortestTime=" + shortestTime +
                ", rank=" + rank +
                ", finishNumbers=" + finishNumbers +
                ", challengeCash=" + challengeCash +
                ", nextChallengeTs=" + nextChallengeTs +
                ", isWin=" + isWin +
                ", winCash=" + winCash +
                '}';
    }
}
