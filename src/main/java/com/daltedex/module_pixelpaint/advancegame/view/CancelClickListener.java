/*
 * Handles the exit dialog's cancel button. It dismisses the dialog and finishes the activity that
 * hosts it, so the game screen closes. It then plays short sound 25 and records a cancel event
 * tagged with the current game id.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

class CancelClickListener implements View.OnClickListener {

    final AdvanceExitDialog dialog;

    CancelClickListener(AdvanceExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss avoids an exception if the activity has already saved its state.
        dialog.dismissAllowingStateLoss();
        dialog.getActivity().finish();
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        UsageUtil.recordAdvanceGame("key_base_game_exit_cancel",
                "game_id", BaseGameManager.getInstance().getCurrentGameId());
    }
}
