/*
 * Handles closing the notice bar. It records a stat, hides mNotifyLayout, turns off
 * KEY_SHOW_NOTIFY, counts the closes in preferences and posts a click_close_notify event on the
 * EventBus.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.greenrobot.eventbus.EventBus;

class DrawActivityClosure14 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure14(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // When the layout is null, only the stat above is recorded and no preference or event
        // changes.
        if (activity.mNotifyLayout != null) {
            activity.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
            int showNotifyNum = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0);
            showNotifyNum++;
            PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", showNotifyNum);
            EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
            // Only the second close stores a start time: a stored count of 1 becomes 2 and stores
            // it, while later closes (3, 4, …) skip it.
            if (showNotifyNum == 2) {
                long closeStartTime = System.currentTimeMillis();
                PrefUtil.setKey("KEY_CLOSE_START_TIME",closeStartTime);
            }
        }
    }
}
