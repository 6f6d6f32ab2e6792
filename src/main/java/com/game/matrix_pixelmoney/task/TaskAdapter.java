/*
 * RecyclerView adapter that shows one row per TaskInfo. Each row has an icon, a title, a
 * description with its reward span highlighted, an optional finish count, an action button and an
 * optional per-second countdown. setTasks replaces the data and rebinds every row. Binding a row
 * attaches a HolderClickListener and starts a countdown timer, which is tracked both in the holder
 * and in the adapter's CompositeSubscription. Recycling a holder cancels its timer, and release
 * clears every timer.
 */
package com.game.matrix_pixelmoney.task;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.task.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

class TaskAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first setTasks call; getItemCount reports 0 until then.
     */
    private List<TaskInfo> tasks;
    private Context context;
    /**
     * Holds every row's countdown subscription so release can cancel them all at once. It is set
     * to null after release.
     */
    private CompositeSubscription subscriptions;

    /**
     * Package-visible so HolderClickListener can reach it through holder.adapter.
     */
    OnItemClickListener listener;

    TaskAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder2((HolderBase) holder, position);
    }

    /**
     * Calling startCountdown(0, null) cancels the holder's running timer and hides its countdown
     * view, so a recycled holder never ticks for an old task.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof HolderItem) {
            ((HolderItem) holder).startCountdown(0, null);
        }
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not affect it. notifyDataSetChanged rebinds every visible row, which restarts each row's
     * countdown.
     */
    public void setTasks(List<TaskInfo> tasks) {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }

        this.tasks.clear();
        this.tasks.addAll(tasks);

        notifyDataSetChanged();
    }

    /**
     * Unsubscribes every countdown timer still in the composite.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }


    public HolderBase createHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, which drops the root layout params from the
        // XML. The params are set here instead: full width and dimen_72 high.
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_task_holder, null);
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenHelper.getDimenPx(R.dimen.dimen_72));
        holder.setLayoutParams(lp);
        return new HolderItem(holder);
    }

    /**
     * Every holder is a HolderItem, so this reaches HolderItem.bindHolder with the TaskInfo at
     * that position.
     */
    public void bindHolder2(HolderBase baseHolder, int position) {
        baseHolder.bindHolder(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    interface OnItemClickListener {
        void onClick(TaskInfo task);
    }

    class HolderItem extends HolderBase {
        private ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
        private TextView actionButton;
        private TextView finishCountView;
        private TextView countdownView;
        /**
         * The timer for the currently bound task. startCountdown replaces or cancels it.
         */
        private Subscription countdownSubscription;

        /**
         * The countdown decrements restTime on this object directly, so the time left stays in the
         * TaskInfo itself.
         */
        TaskInfo task;

        // Owning adapter, reached from the item's click listener
        final TaskAdapter adapter = TaskAdapter.this;

        public HolderItem(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title_tv);
            subtitleView = itemView.findViewById(R.id.sub_title_tv);
            actionButton = itemView.findViewById(R.id.button);
            finishCountView = itemView.findViewById(R.id.finish_count_tv);
            countdownView = itemView.findViewById(R.id.countdown_tv);
        }

        @Override
        public void bindHolder(Object object) {
            task = (TaskInfo) object;

            TLog.i("task", String.format("title: %s, countdownInSec: %s", task.title, task.restTime));
            icon.setImageResource(task.iconRes);
            titleView.setText(task.title);

            highlightReward(subtitleView, task.description);

            // For example, count 3 with no secondaryButtonText shows "获胜3次". With
            // secondaryButtonText set, that text takes the place of "获胜". A count of 0 or less
            // hides the view.
            if (task.count > 0) {
                if (TextUtils.isEmpty(task.secondaryButtonText)) {
                    finishCountView.setText(String.format("获胜%s次", task.count));
                } else {
                    finishCountView.setText(String.format("%s%s次", task.secondaryButtonText, task.count));
                }
                finishCountView.setVisibility(View.VISIBLE);
            } else {
                finishCountView.setVisibility(View.GONE);
            }

            // A completed task gets a disabled button labelled "明日继续" in one color. Otherwise the
            // button is enabled with the task's buttonText in another color.
            if (task.completed) {
                actionButton.setEnabled(false);
                actionButton.setText("明日继续");
                actionButton.setTextColor(Color.parseColor("#ff863600"));
            } else {
                actionButton.setEnabled(true);
                actionButton.setText(task.buttonText);
                actionButton.setTextColor(Color.parseColor("#ff5e5e5e"));
            }

            // A new listener on every bind. It reads holder.task when clicked, so it always
            // reports the task bound most recently.
            actionButton.setOnClickListener(new HolderClickListener(HolderItem.this));

            startCountdown(task.restTime, task.countdownLabel);
        }

        /**
         * Any previous timer is cancelled first, so a holder never runs two timers. A new one
         * starts only when at least 1 second is left and the label is non-empty; otherwise the
         * countdown view is hidden.
         */
        private void startCountdown(long countdownInSec, String countdownLabel) {
            if (countdownSubscription != null) {
                if (!countdownSubscription.isUnsubscribed()) {
                    countdownSubscription.unsubscribe();
                }
                countdownSubscription = null;
            }


            if (countdownInSec >= 1 && !TextUtils.isEmpty(countdownLabel)) {
                countdownView.setVisibility(View.VISIBLE);
                // The initial delay is 0, so the first tick fires right away, shows the time
                // already reduced by one second, and the timer then ticks once per second. Ticks
                // run on the main thread, where the views are updated.
                countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                tick(aLong);
                            }

                            public void tick(Long aLong) {
                                // Once restTime falls below 1, this re-enters startCountdown,
                                // which cancels this same timer and hides the countdown view.
                                if (task.restTime < 1) {
                                    startCountdown(task.restTime, task.countdownLabel);
                                } else {
                                    // Worked example: a restTime of 3725 becomes 3724, which gives
                                    // hour 1, min 124/60 = 2 and sec 4. The text reads
                                    // "label：01:02:04"; after the label comes a full-width colon.
                                    --task.restTime;

                                    long hour = task.restTime / 3600;
                                    String hourStr = String.format("%s%s", hour < 10 ? "0" : "", hour);

                                    long min = (task.restTime - hour * 3600) / 60;
                                    String minStr = String.format("%s%s", min < 10 ? "0" : "", min);

                                    long sec = task.restTime - hour * 3600 - min * 60;
                                    String secStr = String.format("%s%s", sec < 10 ? "0" : "", sec);

                                    String countdownStr = String.format("%s：%s:%s:%s", task.countdownLabel, hourStr, minStr, secStr);
                                    countdownView.setText(countdownStr);
                                }
                            }
                        });

                // Also tracked by the adapter so release can stop it. Cancelling it through the
                // holder does not remove it from the composite.
                subscriptions.add(countdownSubscription);
            } else {
                countdownView.setVisibility(View.GONE);
            }
        }


        /**
         * The search starts at "奖励" and ends at the first "元" after it, and the color covers that
         * whole range, including both ends. For "完成奖励0.3元", rewardIndex is 2 and moneyIndex is 7,
         * so characters 2 to 7 ("奖励0.3元") are colored. Text with either marker missing is shown
         * plain.
         */
        private void highlightReward(TextView textView, String string) {
            int rewardIndex = string.indexOf("奖励");
            int moneyIndex = string.indexOf("元", rewardIndex + 1);

            if (rewardIndex < 0 || moneyIndex < 0) {
                textView.setText(string);
                return;
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder(string);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FA6400"));
            spannable.setSpan(foregroundColorSpan, rewardIndex, moneyIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannable);
        }
    }
}
