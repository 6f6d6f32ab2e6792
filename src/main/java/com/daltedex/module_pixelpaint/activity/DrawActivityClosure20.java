/*
 * Handles the put-in-pocket action on the get-SBML mask. It hides that mask, shows the countdown
 * mask with its animation, switches the activity into super-bomb mode with tapMode 1, and calls
 * useprops on the manager for the current game type.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.common.StatConst;

class DrawActivityClosure20 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure20(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.maskGetSBML.setVisibility(View.GONE);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_put_in_pocket", 1);
        // Sign 1 is set by DrawActivityClosure15 when the prop comes from storage; otherwise
        // sbmlKeepTime keeps whatever value it already had.
        if(activity.sbmlViewOffsideSign == 1){
            activity.sbmlKeepTime = 7;
        }
        activity.maskCountDown.setVisibility(View.VISIBLE);
        activity.sbmlCountDownLottie.playAnimation();
        activity.isSuperBomb = true;
        activity.tapMode = 1;
        // Game types other than 1 and 2 still enter super-bomb mode but call no useprops.
        if(activity.mGameType == 1){
            BaseGameManager.getInstance().useprops("key_base_game_smbl");
        }else if (activity.mGameType == 2){
            AdvanceGameManager.getInstance().useprops("key_advance_game_smbl");
        }
    }
}
