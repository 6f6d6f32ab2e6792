/*
 * Runs the balloon cycle for DrawActivity. The Runnable re-posts itself on sbmlTotalHandler every
 * second, and while isSbmlCirculation is set it counts activity.time down and plays the balloon
 * animation when the count runs out.
 */
package com.daltedex.module_pixelpaint.activity;

import android.text.format.DateUtils;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.AnimationUtil;

class DrawActivityClosure11 implements Runnable {
    final DrawActivity activity;

    DrawActivityClosure11(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isSbmlCirculation) {
            activity.time--;
            // At zero the animation plays and the count restarts at 120, so at one tick per second
            // the balloon returns every 120 ticks.
            if (activity.time <= 0) {
                AnimationUtil.sbmlBalloonAnimation(activity.mSuperPenqiangLayout, activity.balloon, activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId()==R.id.layout_guide_super_penqiang){
                            activity.maskGetSBML.setVisibility(View.VISIBLE);
                            activity.sbmlLottie.playAnimation();
                            // Super-bomb mode on mButtView starts only if that view is visible
                            // when the guide layout is clicked.
                            if(activity.mButtView.getVisibility() == View.VISIBLE){
                                activity.mButtView.startSBMLMode();
                            }
                        }
                    }

                });
                activity.time = 120;
            }
        }
        // This is posted even while the flag is off, so counting resumes from the same value once
        // the flag is set again.
        activity.sbmlTotalHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
    }
}
