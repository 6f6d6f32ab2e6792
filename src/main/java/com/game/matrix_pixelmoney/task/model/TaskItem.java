/*
 * Base of each daily-task row. Subclasses build their TaskInfo in the constructor and implement
 * click, progress and, optionally, syncData, while this class records a statistic for every click.
 */
package com.game.matrix_pixelmoney.task.model;

import android.content.Context;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_pixelmoney.record.FinishedRecordDbHelper;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class TaskItem {
    DailyTaskActivity activity;
    TaskChangeListener listener;
    TaskInfo taskInfo;
    int taskType;

    /**
     * Record helper that each counting subclass creates on first use to read today's finished
     * count.
     */
    FinishedRecordDbHelper counter;

    public TaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        this.activity = activity;
        this.listener = listener;
        this.taskType = taskType;
    }

    /**
     * 更新当前任务的完成进度
     */
    public abstract void updateProgress();

    public abstract TaskInfo prepareInfo();

    public Context getContext() {
        return activity;
    }

    public void performClick() {
        onClick();

        Map<String, Object> extras = new HashMap<>();
        extras.put("event", "daily_task_item_click");
        // Runs after onClick; taskInfo must be non-null and its type within 0 to 4, or the lookup
        // throws.
        extras.put("type", TaskInfo.typeKeys[taskInfo.type]);
        StatRecorder.record("path_task", extras);
    }

    abstract void onClick();

    public void syncData(Object data) {

    }

    public interface TaskChangeListener {
        void onTaskChanged(TaskInfo taskInfo);
    }
}
