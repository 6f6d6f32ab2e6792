/*
 * Answers requests from ShakingButtView. showDialog opens the lottery prop prize dialog only when
 * PixelPaintExpEntry allows it, refreshing the tool view when that dialog's button is clicked, and
 * showSBML opens the get-SBML mask with its animation.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;

class DrawActivityClosure22 implements ShakingButtView.OnDialogListener {
    final DrawActivity activity;

    DrawActivityClosure22(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showDialog() {
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialogPiPi(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.refreshToolView();
                }
            });
        }
    }

    @Override
    public void showSBML() {
        // The mask is skipped once the activity is no longer alive, so a late callback does not
        // touch its views.
        if(ContextUtil.activityIsAlive(activity)){
            activity.maskGetSBML.setVisibility(View.VISIBLE);
            activity.sbmlLottie.playAnimation();
        }
    }
}
