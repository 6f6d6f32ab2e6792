/*
 * Handles a balloon tap. It records a stat, stops the countdown in DrawActivityClosure11 by
 * clearing isSbmlCirculation, plays the SBML ad for the tapped view and hides the balloon.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class DrawActivityClosure21 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure21(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_balloon", 1);
        activity.isSbmlCirculation = false;
        activity.playSBMLAd(view);
        activity.balloon.setVisibility(View.GONE);
    }
}
