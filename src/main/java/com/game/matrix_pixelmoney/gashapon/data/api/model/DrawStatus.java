/*
 * Gson model holding only left_time, the draws remaining, which is 0 if the field is absent.
 */
package com.game.matrix_pixelmoney.gashapon.data.api.model;

import com.google.gson.annotations.SerializedName;

public class DrawStatus {
    @SerializedName("left_time")
    private int leftTime;

    public int getLeftTime() {
        return leftTime;
    }
}
