/*
 * Opens the lottery screen: each click records a lottery_draw_access stat and then starts
 * LotteryActivity from DrawActivity, with no extras put on the intent.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class DrawActivityClosure16 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure16(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_draw_access", 1);
        Intent intent = new Intent(activity, LotteryActivity.class);
        activity.startActivity(intent);
    }
}
