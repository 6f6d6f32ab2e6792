/*
 * Dialog that counts down on screen and then acts as if its action image were tapped. Tapping that
 * image, by hand or by the timer, calls the optional HappyDialogCallback and dismisses the dialog.
 * The countdown subscription is created with the view and released in onDestroyView, so it stops
 * updating once the view is gone.
 */
package com.game.matrix_pixelmoney.withdraw;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class WithdrawHappyDialog extends DialogFragment {

    private TextView timerText;
    private ImageView actionView;

    /**
     * Set by the host before showing; when it is null the action button only dismisses.
     */
    HappyDialogCallback callback;
    /**
     * Kept so onDestroyView can unsubscribe; it is null before the timer starts and after the view
     * is destroyed.
     */
    private Subscription timerSubscription;

    public void setCallback(HappyDialogCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_withdraw_happy_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timerText = view.findViewById(R.id.timer_tv);
        actionView = view.findViewById(R.id.action_iv);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFinish();
                }
                dismissAllowingStateLoss();
            }
        });

        startCountdown();
    }

    // Counts down from 3 and then triggers the action button.
    private void startCountdown() {
        // The null check stops a second timer from starting for the same view.
        if (timerSubscription == null) {
            // interval(0, 1s) fires at once and then every second, and take(4) keeps ticks 0 to 3.
            // The text therefore reads 3, 2, 1, 0 over about three seconds before completion.
            // observeOn moves the ticks to the main thread because interval emits on a background
            // scheduler and the TextView must be set on the UI thread.
            timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            updateTimer(aLong);
                        }

                        public void updateTimer(Long diff) {
                            timerText.setText(String.valueOf(3 - diff));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleTimerError(throwable);
                        }

                        public void handleTimerError(Throwable t) {
                            TLog.e("WithdrawHappyDialog", "timer error : " + t.getMessage());
                            TLog.printStackTrace(t);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Completion reuses the click listener, so the callback runs and the
                            // dialog dismisses exactly as for a user tap.
                            actionView.performClick();
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window to 276 dp wide, content height, a transparent background and a 0.7 dim
        // each time the dialog starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(276f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps the timer from touching timerText or clicking actionView after the
        // view is torn down. Resetting to null lets a recreated view start a fresh timer.
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            timerSubscription = null;
        }
    }

    public interface HappyDialogCallback {
        public void onFinish();
    }
}
