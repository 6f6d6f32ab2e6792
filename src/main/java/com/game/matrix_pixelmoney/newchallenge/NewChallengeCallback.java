/*
 * Receives the outcome of a challenge as one integer result code.
 */
package com.game.matrix_pixelmoney.newchallenge;

public interface NewChallengeCallback {

    public void onChallengeResult(int result);

}
