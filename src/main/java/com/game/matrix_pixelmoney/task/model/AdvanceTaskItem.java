/*
 * Daily-task entry for the advance game. A click opens GameAdvanceActivity only when a stored
 * entry permit exists and the user has not already finished the current round. Progress is today's
 * finished advance-game records, capped at two. prepareInfo copies the manager's remaining time
 * into the shared TaskInfo before it is shown.
 */
package com.game.matrix_pixelmoney.task.model;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.game.matrix_pixelmoney.record.AdvanceGameFinishedRecord;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

public class AdvanceTaskItem extends TaskItem {

    public AdvanceTaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        super(activity, listener, taskType);
        taskInfo = TaskInfo.createAdvanceGameTask();

    }

    @Override
    public void onClick() {
        // The permit flag defaults to false, so with no stored value the click stops here and only
        // shows a centered toast.
        boolean hasQualification = PrefUtil.getKeyBoolean("key_advance_entry_permit", false);
        if (!hasQualification) {
            ToastUtil.showMessageInCenter(getContext(), "您还未取得资格，赶紧去赚1分钱吧");
            return;
        }

        if (!AdvanceGameManager.getInstance().isGamePlaying()) {
            GameAdvanceActivity.start(BaseUtil.getAppContext(), false);
            return;
        }

        // The per-round finish flag is keyed by the current game id; when it is absent it reads
        // false and the game opens.
        boolean isFinishCurrentGame = PrefUtil.getKeyBoolean("finish_" + AdvanceGameManager.getInstance().getCurrentGameId(), false);
        if (!isFinishCurrentGame) {
            GameAdvanceActivity.start(BaseUtil.getAppContext(), false);
        } else {
            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "您已完成本场比赛，请等待其他人完成后方可进入！");
        }
    }

    @Override
    public void updateProgress() {
        if (counter == null) {
            counter = new AdvanceGameFinishedRecord(getContext());
        }

        int count = counter.countToday();
        int needCount = 2;

        // Example: 3 finished today gives completed true and count capped at 2, while 1 gives
        // completed false and count 1.
        taskInfo.completed = count >= needCount;
        taskInfo.count = count > needCount ? needCount : count;
    }

    @Override
    public TaskInfo prepareInfo() {
        taskInfo.restTime = AdvanceGameManager.getInstance().getRestTime();
        return taskInfo;
    }
}
