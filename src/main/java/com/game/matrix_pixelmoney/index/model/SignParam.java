/*
 * Request body holding the single day number that a sign-in refers to.
 */
package com.game.matrix_pixelmoney.index.model;

public class SignParam {

    public int day;
}
