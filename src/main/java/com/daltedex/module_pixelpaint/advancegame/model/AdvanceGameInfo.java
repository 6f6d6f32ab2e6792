package com.daltedex.module_pixelpaint.advancegame.model;

import com.google.gson.a.c;

import java.io.Serializable;

public class AdvanceGameInfo implements Serializable {

    /**
     * The status codes are not interpreted in this class.
     */
    @c(a = "status")
    public int status;
    @c(a = "attend_num")
    public int attendNum;
    @c(a = "start_time")
    public long startTime;
    @c(a = "end_time")
    public long endTime;
    @c(a = "challenge_id")
    public int challengeId;
    @c(a = "paint_url")
    public String paintUrl;
    @c(a = "paint_id")
    public String paintId;
    /**
     * Copied elsewhere as the contest cash reward.
     */
    @c(a = "win_cash")
    public int winCash;
    /**
     * Time of the following contest, in the same units as start_time.
     */
    @c(a = "next_challenge_time")
    public long nextChallengeTime;

    @Override
    public String toString() {
        return "AdvanceGameInfo{" +
                "status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", nextChallengeTime=" + nextChallengeTime +
                ", challengeId=" + challengeId +
                ", paintId='" + paintId + '\'' +
                ", paintUrl='" + paintUrl + '\'' +
                ", winCash=" + winCash +
                ", attendNum=" + attendNum +
                '}';
    }
}
