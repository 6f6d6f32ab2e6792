/*
 * Card for the advance game: its number is the rest time from AdvanceGameManager, run by FloatView
 * as a countdown, and a tap opens MainActivity with 3. The hint is 进行中 while the manager reports a
 * game playing and 倒计时 otherwise. When the countdown runs out, FloatView calls scheduleRefresh,
 * which re-reads the manager and rebinds the view.
 */
package com.game.matrix_pixelmoney.floatwindow;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.game.matrix_pixelmoney.MainActivity;

public class AdvanceGameFloatData extends AbsFloatData {

    AdvanceGameFloatData() {
        super("advance_game", R.drawable.desktop_float_top_advance_game, "去参赛", 2);
    }

    @Override
    public void onClick() {
        MainActivity.launch(getContext(), 3);
    }

    @Override
    protected void refresh() {
        this.numberType = 3;
        if (AdvanceGameManager.getInstance().isGamePlaying()) {
            this.numberHint = "进行中";
        } else {
            this.numberHint = "倒计时";
        }
        this.number = AdvanceGameManager.getInstance().getRestTime();
    }

    @Override
    public void scheduleRefresh() {
        // re-read the game state once, and retry a second time if no time is left yet
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                refresh();
                // Above 1 the refreshed time is worth a new countdown, so bindData restarts it.
                // Otherwise one more read is queued with 2000 as the second argument, and if that
                // read is still 1 or less the view is left as it is.
                if (number > 1) {
                    view.bindData(AdvanceGameFloatData.this);
                } else {
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                            if (number > 1) {
                                view.bindData(AdvanceGameFloatData.this);
                            }
                        }
                    }, 2000);
                }
            }
        }, 1000);
    }

}
