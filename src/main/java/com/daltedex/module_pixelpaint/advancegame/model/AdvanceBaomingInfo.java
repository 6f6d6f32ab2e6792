/*
 * Gson maps the JSON "res" flag onto the single boolean result.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvanceBaomingInfo implements Serializable {
    @SerializedName("res")
    public boolean result;
}
