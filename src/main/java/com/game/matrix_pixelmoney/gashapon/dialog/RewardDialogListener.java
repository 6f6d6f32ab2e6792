/*
 * Callbacks through which the reward dialog reports being dismissed or completed.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

public interface RewardDialogListener {
    void onDismiss();
    void onComplete();
}
