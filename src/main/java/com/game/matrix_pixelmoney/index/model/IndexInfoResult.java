/*
 * Gson maps the snake_case JSON keys named in @SerializedName onto the sign-in status, the
 * novice-challenge flag and the user info.
 */
package com.game.matrix_pixelmoney.index.model;

import com.google.gson.annotations.SerializedName;

public class IndexInfoResult {
    @SerializedName("signin_status")
    public int signStatus;

    @SerializedName("allow_novice_challenge")
    public boolean allowEnterNewChallenge;

    @SerializedName("user_info")
    public UserInfo userInfo;
}
