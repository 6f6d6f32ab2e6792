/*
 * Single-flag result; NewChallengeActivity counts a reward as granted only when res is true.
 */
package com.game.matrix_pixelmoney.model;

public class BooleanResult {

    public boolean res;
}
