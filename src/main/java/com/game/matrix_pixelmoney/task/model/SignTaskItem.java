/*
 * Daily-task entry for signing in. A click adds a sign dialog whose mid button asks the activity
 * to fetch sign info again. That info comes back through syncData, which marks today's task done
 * or removes the task. Changes reach the page only through the listener.
 */
package com.game.matrix_pixelmoney.task.model;

import android.util.Log;

import com.game.baseutil.DialogOnClickListener;
import com.game.matrix_pixelmoney.index.SignDialogFragment;
import com.game.matrix_pixelmoney.index.model.SignInfo;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;

public class SignTaskItem extends TaskItem {

    /**
     * Kept as a field so every dialog opened by onClick shares the same callback into the
     * activity.
     */
    private DialogOnClickListener midButtonListener = new DialogOnClickListener() {
        @Override
        public void onMidButtonThreeClick() {
            activity.fetchSignInfo();
        }
    };

    public SignTaskItem(DailyTaskActivity activity, TaskChangeListener listener, int taskType) {
        super(activity, listener, taskType);
        taskInfo = TaskInfo.createSignTask();
    }


    @Override
    public void onClick() {
        SignDialogFragment dialog = SignDialogFragment.newInstance(midButtonListener);

        activity.getSupportFragmentManager().beginTransaction().add(dialog, "daily_task_sign").commitAllowingStateLoss();
    }

    @Override
    public TaskInfo prepareInfo() {
        return taskInfo;
    }

    @Override
    public void syncData(Object data) {
        if (data instanceof SignInfo) {
            Log.i("task", "syncData in");
            SignInfo signInfo = (SignInfo) data;
            if (signInfo.signedList == null) {
                Log.i("task", "syncData signedList is null");
                return;
            }

            Log.i("task", String.format("syncData signedList size: %s, today: %s", signInfo.signedList.size(), signInfo.today));

            // Seven signed days remove the task: taskInfo becomes null and the listener receives
            // null.
            if (signInfo.signedList.size() == 7) {
                // 删除该任务
                taskInfo = null;
                if (listener != null) {
                    listener.onTaskChanged(taskInfo);
                }
                return;
            }

            // Completion needs today to equal an element of signedList; otherwise nothing changes
            // and the listener is not called.
            if (signInfo.signedList.contains(signInfo.today)) {
                taskInfo.completed = true;
                if (listener != null) {
                    listener.onTaskChanged(taskInfo);
                }
            }
        }
    }

    @Override
    public void updateProgress() {

    }
}
