/*
 * One page of property detail history mapped by Gson, where `hasNext` reports whether the server
 * has more entries beyond `historyList`.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropertyDetailResult implements Serializable {
    @SerializedName("has_next")
    public boolean hasNext;
    @SerializedName("history_list")
    public List<PropertyDetailCell> historyList;
}
