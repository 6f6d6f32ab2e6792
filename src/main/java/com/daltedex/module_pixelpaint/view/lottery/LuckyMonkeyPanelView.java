/*
 * Builds a 3 x 3 grid of text cells and maps eight of them to wheel positions through
 * CELL_OF_POSITION, with the centre cell as the start button. A spin is driven by one Runnable
 * reposted on the main-thread Handler. Each run moves the light one position, then either stops or
 * schedules itself again. startGame must come before tryToStop, because tryToStop ignores calls
 * while no spin is running. Detaching the view cancels the pending step.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The lottery wheel: eight prize cells round a start button in a 3 x 3 grid. A spin lights the
 * cells one after another clockwise from the top left (positions 0 to 7) until tryToStop names the
 * cell to rest on; the light slows down for the last round and then stops there.
 */
public class LuckyMonkeyPanelView extends FrameLayout {
    /** Grid cell (row * 3 + column) of each wheel position, clockwise from the top left. */
    private static final int[] CELL_OF_POSITION = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * Delay between lights while the spin runs freely, and before tryToStop sets a countdown.
     */
    private static final long FAST_STEP_MS = 80;
    /**
     * Delay used once fewer than eight steps remain, so the whole last round runs slowly.
     */
    private static final long SLOW_STEP_MS = 200;

    /**
     * Indexed by wheel position, not by grid cell; the centre cell is never here.
     */
    private final View[] items = new View[8];
    private TextView startButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LotteryPanelStateListener listener;

    /**
     * The lit position; the constructor lights position 0 before any spin.
     */
    private int current = 0;
    private boolean running = false;
    /**
     * -1 means no target has been set yet.
     */
    private int stopPosition = -1;
    /**
     * -1 means no countdown, which keeps the fast delay and blocks the stop check.
     */
    private int stepsLeft = -1;

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        grid.setRowCount(3);
        View[] cells = new View[9];
        for (int i = 0; i < 9; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            // A weight of 1 with zero width and height shares the space equally among three rows
            // and three columns.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            lp.width = 0;
            lp.height = 0;
            // 4 dp converted to pixels for this screen's density.
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            lp.setMargins(margin, margin, margin, margin);
            grid.addView(cell, lp);
            cells[i] = cell;
        }
        for (int p = 0; p < 8; p++) {
            items[p] = cells[CELL_OF_POSITION[p]];
        }
        // Grid cell 4 is the centre; CELL_OF_POSITION never uses it.
        startButton = (TextView) cells[4];
        startButton.setBackgroundColor(Color.parseColor("#FF7043"));
        startButton.setTextColor(Color.WHITE);
        startButton.setText("抽奖");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a spin are ignored; the listener decides whether to call
                // startGame.
                if (!running && listener != null) {
                    listener.onPanelStateStart(v);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLight();
    }

    public void setPanelStateListener(LotteryPanelStateListener listener) {
        this.listener = listener;
    }

    /** Shows the draws left on the start button; -1 means the next draw is earned by a video. */
    public void updateActionButton(int count) {
        updateActionButton(count, false);
    }

    /** As updateActionButton(int); in unlock-two-paintings mode a draw is earned by painting. */
    public void updateActionButton(int count, boolean unlockByPaint) {
        // A negative count selects the earn-a-draw label instead of the remaining count.
        if (count < 0) {
            startButton.setText(unlockByPaint ? "画2幅画\n抽奖" : "看视频\n抽奖");
        } else {
            startButton.setText("抽奖\n剩余" + count + "次");
        }
    }

    public void changeStartBtnStatus(boolean enabled) {
        startButton.setEnabled(enabled);
        startButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public boolean isGameRunning() {
        return running;
    }

    /** Starts the spin; it goes on until tryToStop is called. */
    public void startGame() {
        // A second start during a spin is ignored, so only one step chain ever runs.
        if (running) {
            return;
        }
        running = true;
        stopPosition = -1;
        stepsLeft = -1;
        changeStartBtnStatus(false);
        // The first step runs at once; later steps are delayed.
        handler.post(step);
    }

    /** Rests the spin on the given position (0 to 7) after one more slow round. */
    public void tryToStop(int position) {
        if (!running || position < 0 || position >= items.length) {
            return;
        }
        stopPosition = position;
        // One full round plus the forward distance to the target. For example, with current 5 and
        // position 2, (2 - 5 + 8) % 8 = 5, plus 8 gives 13 steps, and (5 + 13) % 8 = 2.
        stepsLeft = items.length + (position - current + items.length) % items.length;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The light moves before the countdown is checked, so the step that brings stepsLeft
            // to 0 has already lit the target.
            current = (current + 1) % items.length;
            showLight();
            if (stepsLeft > 0) {
                stepsLeft--;
            }
            // Both conditions are needed: stepsLeft stays 0 after the countdown, and current must
            // match the target.
            if (stepsLeft == 0 && current == stopPosition) {
                running = false;
                if (listener != null) {
                    listener.onPanelStateStop();
                }
                return;
            }
            // Slow only while 0 to 7 steps remain. In the 13-step example, the steps leaving 12
            // down to 8 are fast and the rest are slow; a stepsLeft of -1 stays fast.
            handler.postDelayed(this, stepsLeft >= 0 && stepsLeft < items.length ? SLOW_STEP_MS : FAST_STEP_MS);
        }
    };

    private void showLight() {
        for (int p = 0; p < items.length; p++) {
            // Only the lit position gets the strong colour; every other position is reset on each
            // step.
            items[p].setBackgroundColor(p == current ? Color.parseColor("#FFD54F") : Color.parseColor("#FFF8E1"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending step so nothing touches the views after detach; the stop callback is
        // not sent.
        handler.removeCallbacks(step);
        running = false;
    }
}
