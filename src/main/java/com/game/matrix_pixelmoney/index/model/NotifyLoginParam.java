/*
 * Login notification body: type holds one of the two constants, and weixinExt is serialized by
 * Gson as weixin_ext.
 */
package com.game.matrix_pixelmoney.index.model;

import com.google.gson.annotations.SerializedName;

public class NotifyLoginParam {

    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_PHONE = "phone";

    public String type;

    @SerializedName("weixin_ext")
    public String weixinExt;
}
