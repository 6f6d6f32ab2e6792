/*
 * Card for the base game, backed by BaseGameManager: refresh() takes its rest time as a countdown
 * number and picks the hint from whether a game is playing. A tap opens MainActivity with 2. After
 * the countdown ends, FloatView calls scheduleRefresh, which re-reads the manager and rebinds the
 * view when time is left.
 */
package com.game.matrix_pixelmoney.floatwindow;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.game.matrix_pixelmoney.MainActivity;

public class BaseGameFloatData extends AbsFloatData {

    BaseGameFloatData() {
        super("base_game", R.drawable.desktop_float_top_base_game, "去参赛", 2);
    }

    @Override
    public void onClick() {
        MainActivity.launch(getContext(), 2);
    }

    @Override
    protected void refresh() {
        this.numberType = 3;
        // The hint also steers FloatView: only the 倒计时 hint lets the card shake in its last 120
        // seconds.
        if (BaseGameManager.getInstance().isGamePlaying()) {
            this.numberHint = "进行中";
        } else {
            this.numberHint = "倒计时";
        }
        this.number = BaseGameManager.getInstance().getRestTime();
    }

    @Override
    public void scheduleRefresh() {
        // re-read the game state once, and retry a second time if no time is left yet
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                refresh();
                // Rebinding restarts the countdown from the new time. With 1 or less, one more
                // read is tried with 2000 passed, and nothing changes if that read is still too
                // low.
                if (number > 1) {
                    view.bindData(BaseGameFloatData.this);
                } else {
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                            if (number > 1) {
                                view.bindData(BaseGameFloatData.this);
                            }
                        }
                    }, 2000);
                }
            }
        }, 1000);
    }

}
