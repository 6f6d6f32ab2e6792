/*
 * Gson model of a draw result: the prize_id list and the left_time count.
 */
package com.game.matrix_pixelmoney.gashapon.data.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrawResponse {
    /**
     * Stays null if the JSON has no prize_id field.
     */
    @SerializedName("prize_id")
    private List<Integer> prizeIds;

    @SerializedName("left_time")
    private int leftTime;

    public List<Integer> getPrizeIds() {
        return prizeIds;
    }

    public int getLeftTime() {
        return leftTime;
    }
}
