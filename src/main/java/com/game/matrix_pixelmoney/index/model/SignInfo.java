/*
 * Sign-in data with today's number and a list of signed days, read from signed_days_list.
 */
package com.game.matrix_pixelmoney.index.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInfo {

    public int today;

    @SerializedName("signed_days_list")
    public List<Integer> signedList;
}
