/*
 * Binds the shared finish-record helper to the advance_game_finished_record table; recordNow
 * queues the current time as a new row there.
 */
package com.game.matrix_pixelmoney.record;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class AdvanceGameFinishedRecord extends FinishedRecordDbHelper {

    public AdvanceGameFinishedRecord(Context context) {
        super(context, null, 1, "advance_game_finished_record");
    }

    public static void recordNow() {
        new AdvanceGameFinishedRecord(BaseUtil.getAppContext()).insertRecord(System.currentTimeMillis());
    }
}
