/*
 * Handles the exit dialog's confirm button. It only dismisses the dialog and leaves the hosting
 * activity running, unlike cancel, which also finishes it. It then plays short sound 25 and
 * records a confirm event with the current game id.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

class ConfirmClickListener implements View.OnClickListener {

    final AdvanceExitDialog dialog;

    ConfirmClickListener(AdvanceExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed avoids an exception when the click arrives after the
        // activity saved its state.
        dialog.dismissAllowingStateLoss();
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        UsageUtil.recordAdvanceGame("key_base_game_exit_confirm",
                "game_id", BaseGameManager.getInstance().getCurrentGameId());
    }
}
