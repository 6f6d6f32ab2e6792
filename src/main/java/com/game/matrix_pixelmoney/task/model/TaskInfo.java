/*
 * Plain data holder for one daily-task row, with one factory per task kind that fills in its
 * title, description, icon, button text and, for timed tasks, a countdown label. The type number
 * doubles as an index into typeKeys, which names the task in click statistics.
 */
package com.game.matrix_pixelmoney.task.model;

import com.daltedex.module_pixelpaint.R;

public class TaskInfo {
    /**
     * Order matters: indexes 0 to 4 must match the type values set by the factories below, from
     * sign to rank.
     */
    public static final String[] typeKeys = {
            "sign", "luckywheel", "base_game", "advance_game", "rank",
    };

    public int type;

    public String title;
    public String description;
    public int iconRes;

    /**
     * 进度指示
     */
    public int count;
    /**
     * For the three counted tasks, updateProgress caps count at the target, so completed is true
     * exactly when count reaches it.
     */
    public boolean completed;

    /**
     * 倒计时
     */
    public String countdownLabel;// 倒计时展示的文字标签
    /**
     * Filled by prepareInfo from the game managers for the two game tasks; the other tasks leave
     * it at 0.
     */
    public long restTime;        // 倒计时时间

    public String buttonText;
    public String secondaryButtonText;


    public static TaskInfo createSignTask() {
        TaskInfo task = new TaskInfo();
        task.type = 0;
        task.title = "每日签到";
        task.description = "次日起每天领取0.01元";
        task.iconRes = R.drawable.daily_task_sign_ic;

        task.count = 0;
        task.completed = false;

        task.buttonText = "去签到";

        return task;
    }

    public static TaskInfo createLuckyWheelTask() {
        TaskInfo task = new TaskInfo();
        task.type = 1;
        task.title = "幸运扭蛋机";
        task.description = "抽奖最高奖励10元, 每天10次";
        task.iconRes = R.drawable.daily_task_lucky_ic;

        task.count = 0;
        task.completed = false;

        task.buttonText = "去完成";
        // Only the lucky-wheel task sets a secondary button text; the others leave it null.
        task.secondaryButtonText = "抽奖";

        return task;
    }

    public static TaskInfo createBaseGameTask() {
        TaskInfo task = new TaskInfo();
        task.type = 2;
        task.title = "基础场比赛获胜";
        task.description = "瓜分随机大奖, 每天8次";
        task.iconRes = R.drawable.daily_task_base_game_ic;

        task.count = 0;
        task.completed = false;

        task.countdownLabel = "距离下一场";

        task.buttonText = "去参赛";

        return task;
    }

    public static TaskInfo createAdvanceGameTask() {
        TaskInfo task = new TaskInfo();
        task.type = 3;
        task.title = "进阶场比赛获胜";
        task.description = "奖励10元，每天2次机会";
        task.iconRes = R.drawable.daily_task_advance_game_ic;

        task.count = 0;
        task.completed = false;

        task.countdownLabel = "距离下一场";

        task.buttonText = "去参赛";

        return task;
    }

    public static TaskInfo createRankTask() {
        TaskInfo task = new TaskInfo();
        task.type = 4;
        task.title = "参加排行榜并登上榜首";
        task.description = "奖励66元，每天12点开奖";
        task.iconRes = R.drawable.daily_task_rank_ic;

        task.count = 0;
        task.completed = false;

        task.countdownLabel = "开奖倒计时";

        task.buttonText = "去打榜";

        return task;
    }
}
