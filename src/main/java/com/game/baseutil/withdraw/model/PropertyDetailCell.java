/*
 * Plain Gson-mapped record of one balance-history entry; each serialized key matches its field
 * name, and time stays an unparsed string.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One balance change in the property history; the amount is in cents, negative when cash left the
 * balance.
 */
public class PropertyDetailCell implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("time")
    public String time;
    @SerializedName("amount")
    public int amount;
}
