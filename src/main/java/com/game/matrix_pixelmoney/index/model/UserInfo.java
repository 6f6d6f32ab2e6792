/*
 * User profile parsed by Gson from avatar_url, nick_name and cash, with cash held as an int.
 */
package com.game.matrix_pixelmoney.index.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("cash")
    public int cash;
}
