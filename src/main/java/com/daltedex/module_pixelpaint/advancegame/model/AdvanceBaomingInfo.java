package com.daltedex.module_pixelpaint.advancegame.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Sign-up response. "res" carries the success flag.
 */
public class AdvanceBaomingInfo implements Serializable {
    @c(a = "res")
    public boolean result;
}
