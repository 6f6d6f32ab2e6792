/*
 * A single withdrawal record as Gson maps it. Title, time, amount and reason arrive as strings,
 * while status is a numeric code.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawHistoryCell implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("time")
    public String time;
    @SerializedName("status")
    public int status;
    @SerializedName("reason")
    public String reason;
    @SerializedName("amount")
    public String amount;
}
