/*
 * Gson fills the fields by their JSON keys; a missing result_code leaves 0, which does not count
 * as success.
 */
package com.daltedex.dialer.base.baseutil.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the game server's JSON replies: a result code (2000 is success), the server time,
 * the payload and, on failure, a message for the user.
 */
public class BaseResponse<T> {

    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("result")
    public T result;

    @SerializedName("err_msg")
    public String errMsg;
}
