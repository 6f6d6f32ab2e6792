/*
 * Handles the super-bomb button. With at least one prop in storage slot 5, it stops the balloon
 * cycle, hides the balloon and opens the get-SBML mask with its animation; otherwise it shows a
 * toast.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import java.util.Locale;

class DrawActivityClosure15 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure15(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        if(activity.mPropsCountHelper.getPropStorage(5)>0){
            // Sign 1 makes the pocket button in DrawActivityClosure20 set sbmlKeepTime to 7, the
            // same 7 formatted into the button text below.
            activity.sbmlViewOffsideSign = 1;
            activity.isSbmlCirculation = false;
            activity.balloon.setVisibility(View.GONE);
            activity.sbmlbuttonText.setText(String.format(Locale.CHINA,"立即装备！+%ds",7));
            activity.maskGetSBML.setVisibility(View.VISIBLE);
            activity.sbmlLottie.playAnimation();
        }else{
            activity.toast("道具不足",true);
        }
    }
}
