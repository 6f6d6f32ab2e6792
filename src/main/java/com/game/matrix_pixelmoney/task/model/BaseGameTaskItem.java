/*
 * Daily-task entry for the base game. Clicking either shows a waiting dialog or opens
 * GameBaseActivity. Progress is today's finished base-game records, capped at eight, and
 * prepareInfo refreshes the countdown from BaseGameManager.
 */
package com.game.matrix_pixelmoney.task.model;

import com.daltedex.module_pixelpaint.basegame.GameBaseActivity;
import com.daltedex.module_pixelpaint.basegame.end.WaitingDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.game.matrix_pixelmoney.record.BaseGameFinishedRecord;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

public class BaseGameTaskItem extends TaskItem {

    public BaseGameTaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        super(activity, listener, taskType);
        taskInfo = TaskInfo.createBaseGameTask();
    }


    @Override
    public void onClick() {
        // When a round is in progress and the previous game info's isBaoming flag is false, the
        // waiting dialog is added instead of opening the game; commitAllowingStateLoss lets the
        // add go through even after state is saved.
        if (BaseGameManager.getInstance().isGamePlaying() && !BaseGameManager.getInstance().getPreGameInfo().isBaoming) {
            activity.getSupportFragmentManager().beginTransaction().add(WaitingDialog.instance(), "WaitingDialog").commitAllowingStateLoss();
        } else {
            GameBaseActivity.start(getContext());
        }
    }

    @Override
    public void updateProgress() {
        if (counter == null) {
            counter = new BaseGameFinishedRecord(getContext());
        }

        int count = counter.countToday();

        int needCount = 8;

        taskInfo.completed = count >= needCount;
        taskInfo.count = count > needCount ? needCount : count;
    }

    @Override
    public TaskInfo prepareInfo() {
        taskInfo.restTime = BaseGameManager.getInstance().getRestTime();
        return taskInfo;
    }
}
