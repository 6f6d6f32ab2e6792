/*
 * Response model for one challenge's state, filled from JSON through Gson's SerializedName keys
 * and Serializable so it can be passed between components. It has no logic beyond a debug
 * toString.
 */
package com.daltedex.module_pixelpaint.basegame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseGameInfo implements Serializable {

    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "start_time")
    public long startTime;
    @SerializedName(value = "end_time")
    public long endTime;
    @SerializedName(value = "challenge_id")
    public int challengeId;
    /**
     * The JSON key check_sign_up lands in the boolean isSignUp.
     */
    @SerializedName(value = "check_sign_up")
    public boolean isSignUp;
    @SerializedName(value = "challenge_cash")
    public int challengeCash;
    @SerializedName(value = "paint_id")
    public String paintId;
    @SerializedName(value = "paint_url")
    public String paintUrl;
    @SerializedName(value = "attend_num")
    public int attendNum;


    /**
     * Debug text only; paintUrl and attendNum do not appear in it.
     */
    @Override
    public String toString() {
        return "BaseGameInfo{" +
                "status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", challengeId=" + challengeId +
                ", isSignUp=" + isSignUp +
                ", challengeCash=" + challengeCash +
                ", paintId='" + paintId + '\'' +
                '}';
    }
}
