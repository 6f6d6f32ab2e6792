/*
 * Gson model for the award result; is_ok maps to success, which stays false if the field is
 * absent.
 */
package com.game.matrix_pixelmoney.gashapon.data.api.model;

import com.google.gson.annotations.SerializedName;

public class AwardResponse {
    @SerializedName("is_ok")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
