/*
 * Static helper with no instances; each shown reward dialog logs a path_reward stat event and
 * calls LuckyWheelFinishedRecord.recordNow.
 */
package com.game.matrix_pixelmoney.reward;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_pixelmoney.record.LuckyWheelFinishedRecord;

/**
 * Bookkeeping for reward dialogs shown to the user.
 */
public class RewardHelper {
    private RewardHelper() {
    }

    /** Records that a reward dialog was put on screen, and the gashapon draw that it shows. */
    public static void onRewardShown() {
        StatRecorder.recordEvent("path_reward", "reward_dialog_shown");
        LuckyWheelFinishedRecord.recordNow();
    }
}
