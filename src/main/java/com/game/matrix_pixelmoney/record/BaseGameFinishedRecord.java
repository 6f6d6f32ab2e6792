/*
 * Binds the shared finish-record helper to the base_game_finished_record table; recordNow queues
 * the current time as a new row.
 */
package com.game.matrix_pixelmoney.record;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BaseGameFinishedRecord extends FinishedRecordDbHelper {

    public BaseGameFinishedRecord(Context context) {
        super(context, null, 1, "base_game_finished_record");
    }

    public static void recordNow() {
        new BaseGameFinishedRecord(BaseUtil.getAppContext()).insertRecord(System.currentTimeMillis());
    }
}
