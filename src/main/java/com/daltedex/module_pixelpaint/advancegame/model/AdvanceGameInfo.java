/*
 * Gson fills these public fields from the challenge JSON by the snake_case names in the
 * annotations: status, attendee count, start and end times, challenge id, painting url and id,
 * reward and next challenge time. toString prints all nine fields.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvanceGameInfo implements Serializable {

    @SerializedName("status")
    public int status;
    @SerializedName("attend_num")
    public int attendNum;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("challenge_id")
    public int challengeId;
    @SerializedName("paint_url")
    public String paintUrl;
    @SerializedName("paint_id")
    public String paintId;
    @SerializedName("win_cash")
    public int winCash;
    @SerializedName("next_challenge_time")
    public long nextChallengeTime;

    /**
     * Output order differs from declaration order, and only paintId and paintUrl are wrapped in
     * quotes.
     */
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
