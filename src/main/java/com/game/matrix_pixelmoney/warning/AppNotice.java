/*
 * Gson model for a notice: the JSON field "msg" fills message and "event" fills event, and both
 * are read-only through getters.
 */
package com.game.matrix_pixelmoney.warning;

import com.google.gson.annotations.SerializedName;

public class AppNotice {

    @SerializedName("msg")
    private String message;
    @SerializedName("event")
    private String event;

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }
}
