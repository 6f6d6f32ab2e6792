/*
 * Gson-mapped withdrawal eligibility for the user. It carries whether withdrawal is allowed, the
 * cash balance as an int, a numeric risk level with a text hint, the withdrawal limit amount and a
 * reason string.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyInfoResult implements Serializable {
    /**
     * Prints all six fields, each wrapped in single quotes, so empty strings and nulls stay
     * distinguishable in logs.
     */
    @Override
    public String toString() {
        return "PropertyInfoResult{" +
                "canWithdraw='" + canWithdraw + '\'' +
                ", cash='" + cash + '\'' +
                ", riskLevel='" + riskLevel + '\'' +
                ", riskHint='" + riskHint + '\'' +
                ", limitAmount='" + limitAmount + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }

    @SerializedName("allow_withdraw")
    public boolean canWithdraw;
    @SerializedName("cash")
    public int cash;
    @SerializedName("risk_level")
    public int riskLevel;
    @SerializedName("risk_hint")
    public String riskHint;
    @SerializedName("withdraw_limit_amount")
    public int limitAmount;
    @SerializedName("reason")
    public String reason;
}
