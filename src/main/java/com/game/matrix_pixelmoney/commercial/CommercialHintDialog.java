/*
 * Non-cancelable dialog that counts down from 3 and then presses its own action button. Both a
 * user tap and the automatic press call the listener and dismiss the dialog. The view is inflated
 * and the countdown subscribed from the constructor, so the timer starts before show(). onStop
 * unsubscribes the timer so no later automatic press happens.
 */
package com.game.matrix_pixelmoney.commercial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class CommercialHintDialog extends Dialog {

    /**
     * Package-private and set through setListener before the button can fire; when null, the
     * button only dismisses.
     */
    ActionListener listener;
    private TextView timerText;
    private TextView actionButton;
    private Subscription timerSubscription;

    public interface ActionListener {
        void onAction();
    }

    public CommercialHintDialog(Context context) {
        super(context, R.style.dialog_ad);
        // Inflating and starting the countdown here means the timer runs from construction, not
        // from show().
        initView(context);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Fixes the width at 276dp converted to pixels, while the height wraps the content.
        lp.width = DensityUtil.dp2px(276.0F);
        getWindow().setAttributes(lp);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_commercial_hint_layout, null);
        setContentView(root);
        // With back and outside touches disabled, the action button path is the only way closed
        // here, so the listener runs before the dialog goes away.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        timerText = (TextView) root.findViewById(R.id.timer_tv);
        actionButton = (TextView) root.findViewById(R.id.action_tv);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction();
                }
                // Dismiss comes after the listener, so the listener runs while the dialog is still
                // showing.
                CommercialHintDialog.this.dismiss();
            }
        });
        startCountdown();
    }

    // Counts down from 3 to 0, then triggers the action button automatically.
    private void startCountdown() {
        // The null check keeps a single timer per dialog.
        if (timerSubscription == null) {
            // The interval emits 0, 1, 2, 3 at 0s, 1s, 2s and 3s and take(4) then completes. The
            // text therefore reads 3, 2, 1, 0, and observeOn moves each tick onto the main thread
            // for the view update.
            timerSubscription = Observable.interval(
                    0L, 1L, TimeUnit.SECONDS)
                    .take(4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            timerText.setText(String.valueOf(3L - aLong));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error only logs, so the completion action, and with it the
                            // automatic press, does not run.
                            TLog.e("CommercialHintDialog", "timer error : " + throwable.getMessage());
                            TLog.printStackTrace(throwable);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Runs after the fourth tick, about 3 seconds in, and goes through the
                            // same listener-then-dismiss path as a tap.
                            actionButton.performClick();
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops any pending tick or automatic press after the dialog stops.
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            timerSubscription = null;
        }
    }
}
