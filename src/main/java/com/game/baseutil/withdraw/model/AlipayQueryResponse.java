/*
 * Gson-mapped result of an account lookup: the bound account name plus an integer status code.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class AlipayQueryResponse {
    @SerializedName("account_name")
    public String alipayName;
    @SerializedName("account_status")
    public int accountStatus;
}
