/*
 * Request body carrying one challenge id, under a snake-case field name.
 */
package com.daltedex.module_pixelpaint.basegame.model;

public class BaseGamePostBody {

    public int challenge_id;
}
