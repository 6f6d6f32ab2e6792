/*
 * Gson wrapper for the `withdraw_list` array of withdrawal records.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawHistoryResult implements Serializable {
    @SerializedName("withdraw_list")
    public List<WithdrawHistoryCell> mCells;
}
