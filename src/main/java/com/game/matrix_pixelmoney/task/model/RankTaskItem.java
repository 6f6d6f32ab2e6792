/*
 * Daily-task entry that opens the ranking screen. Progress never changes here, so the TaskInfo
 * keeps the count and completed values set by createRankTask.
 */
package com.game.matrix_pixelmoney.task.model;

import com.game.matrix_pixelmoney.ranking.RankingActivity;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

public class RankTaskItem extends TaskItem {

    public RankTaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        super(activity, listener, taskType);
        taskInfo = TaskInfo.createRankTask();
    }

    @Override
    public void updateProgress() {

    }

    @Override
    public TaskInfo prepareInfo() {
        return taskInfo;
    }

    @Override
    void onClick() {
        RankingActivity.launch(getContext());
    }

}
