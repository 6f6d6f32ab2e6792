/*
 * Gson-mapped result of the finish_paint request, holding only its res flag.
 */
package com.game.matrix_pixelmoney.ranking.api;

import com.google.gson.annotations.SerializedName;

public class SignResponse {

    @SerializedName("res")
    private boolean res;

    public boolean isRes() {
        return res;
    }
}
