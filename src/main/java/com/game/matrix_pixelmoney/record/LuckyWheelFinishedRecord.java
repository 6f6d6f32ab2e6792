/*
 * Binds the shared finish-record helper to the lucky_wheel_finished_record table; recordNow queues
 * the current time as a new row there.
 */
package com.game.matrix_pixelmoney.record;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class LuckyWheelFinishedRecord extends FinishedRecordDbHelper {

    public LuckyWheelFinishedRecord(Context context) {
        super(context, null, 1, "lucky_wheel_finished_record");
    }

    public static void recordNow() {
        new LuckyWheelFinishedRecord(BaseUtil.getAppContext()).insertRecord(System.currentTimeMillis());
    }
}
