/*
 * Single-field holder whose snake_case name carries a challenge id.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

public class AdvanceGamePostBody {
    public int challenge_id;
}
