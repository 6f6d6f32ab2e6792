/*
 * Daily-task entry that logs a click event and opens GashaponActivity, with progress taken from
 * today's lucky-wheel records.
 */
package com.game.matrix_pixelmoney.task.model;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;
import com.game.matrix_pixelmoney.record.LuckyWheelFinishedRecord;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

public class LuckyWheelTaskItem extends TaskItem {


    public LuckyWheelTaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        super(activity, listener, taskType);
        taskInfo = TaskInfo.createLuckyWheelTask();
    }

    @Override
    public void onClick() {
        StatRecorder.recordEvent("path_luckywheel", "task_page_entrance_clk");
        GashaponActivity.start(getContext());
    }

    @Override
    public void updateProgress() {
        // The record helper is created on the first progress update and then reused through the
        // shared counter field.
        if (counter == null) {
            counter = new LuckyWheelFinishedRecord(getContext());
        }

        int count = counter.countToday();
        // Ten draws complete the task; for example, 12 today shows count 10 and completed true.
        int needCount = 10;
        taskInfo.completed = count >= needCount;
        taskInfo.count = count > needCount ? needCount : count;

    }

    @Override
    public TaskInfo prepareInfo() {
        return taskInfo;
    }
}
