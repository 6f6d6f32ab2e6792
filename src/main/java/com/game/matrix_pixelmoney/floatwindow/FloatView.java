/*
 * Custom view that renders one AbsFloatData card: an icon, a bottom action text, and one of two
 * middle layouts that each hold a number and a hint. The number is shown as plain text, through
 * MoneyFormatter, or as a countdown. For the countdown an Rx interval ticks each second on the
 * main thread, decrements the data's number, formats it as time and shakes the view near the end.
 * Every click passes through onClick into AutoTrackAspect, which runs handleClick via
 * FloatViewClickClosure. After bindData the data and this view point at each other, and hide stops
 * every timer.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.withdraw.MoneyFormatter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FloatView extends FrameLayout implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Class-load initialisation sets onClickStaticPart before onClick can build its join
        // point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatView.java", FloatView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.floatwindow.FloatView", "android.view.View", "v", "",
                        "void"), 114);
    }

    private ImageView iconView;
    private TextView bottomText;
    private View middleContainerOne;
    private View middleContainerTwo;
    private TextView numberText;
    private TextView hintText;
    private TextView numberTextTwo;
    private TextView hintTextTwo;
    View closeView;

    private AbsFloatData data;

    /**
     * Points at the number text of the visible middle layout; updateNumber and the countdown write
     * to it, so it must be set before either runs.
     */
    private TextView numberView;

    public FloatView(Context context) {
        super(context);
        setupViews(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.desktop_float_view, this);
        iconView = findViewById(R.id.top_iv);
        bottomText = findViewById(R.id.bottom_tv);
        // Only the bottom text and the close button get listeners here; the card body gets one in
        // bindData, and all three land in handleClick.
        bottomText.setOnClickListener(this);
        middleContainerOne = findViewById(R.id.mid_container_1);
        middleContainerTwo = findViewById(R.id.mid_container_2);
        numberText = middleContainerOne.findViewById(R.id.number_tv);
        hintText = middleContainerOne.findViewById(R.id.hint_tv);
        numberTextTwo = middleContainerTwo.findViewById(R.id.number_tv_2);
        hintTextTwo = middleContainerTwo.findViewById(R.id.hint_tv_2);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
    }

    public void bindData(AbsFloatData data) {
        TLog.i("float", "bindData: %s", data);
        this.data = data;
        // Gives the data a way back to this view, which its getContext and scheduleRefresh depend
        // on.
        this.data.setView(this);
        iconView.setImageResource(this.data.getIconRes());
        bottomText.setText(this.data.getBottomContent());
        // Style 1 uses the first middle layout; any other value, including the 2 that every shown
        // card passes, uses the second.
        if (this.data.getMiddleStyle() == 1) {
            middleContainerOne.setVisibility(View.VISIBLE);
            middleContainerTwo.setVisibility(View.GONE);
            numberView = numberText;
            updateNumber();
            hintText.setText(this.data.getNumberHint());
        } else {
            middleContainerOne.setVisibility(View.GONE);
            middleContainerTwo.setVisibility(View.VISIBLE);
            numberView = numberTextTwo;
            updateNumber();
            hintTextTwo.setText(this.data.getNumberHint());
        }
        // Registered only after data is set, because handleClick dereferences data for taps on the
        // card body.
        setOnClickListener(this);
    }

    public void hide() {
        closeView.setVisibility(GONE);
        // Clearing the composite unsubscribes the running countdown, and nulling it makes the next
        // countdown build a fresh one.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
        shakeCounter = -1;
    }

    static final void handleClick(final FloatView floatView, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Close dismisses through the data, which notifies FloatWindowManager; the bottom text
        // runs the data's action at once.
        if (v.getId() == R.id.close) {
            floatView.data.dismiss();
            StatRecorder.recordEvent("event", "ball_close_click");
        } else if (v.getId() == R.id.bottom_tv) {
            floatView.data.performClick();
            Map<String, String> maps = new HashMap<>();
            maps.put("event","ball_bottom_click");
            maps.put("type", floatView.data.getName());
        } else {
            // first tap reveals the close button for a while, a second tap opens the target
            if (floatView.closeView.getVisibility() == View.GONE) {
                floatView.closeView.setVisibility(View.VISIBLE);
                // The close button hides again 5000 ms later whatever happens meanwhile, so a
                // second body tap opens the target only within that window. Any error while hiding
                // is ignored.
                floatView.closeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            floatView.closeView.setVisibility(GONE);
                        } catch (Exception ignore) {

                        }
                    }
                }, 5000);
            } else {
                floatView.data.performClick();
            }
            Map<String, String> maps = new HashMap<>();
            maps.put("event","ball_click");
            maps.put("type", floatView.data.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // the click is dispatched through the auto-track aspect, which runs handleClick
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new FloatViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private Subscription timerSubscription;

    private void updateNumber() {
        // Any earlier timer is stopped first, so rebinding never leaves two timers decrementing
        // the same number.
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            timerSubscription = null;
        }

        // Type 1 shows the number as is, 2 passes it to MoneyFormatter.formatCents and 3 starts a
        // countdown in seconds; any other type leaves the previous text.
        if (data.getNumberType() == 1) {
            numberView.setText(String.valueOf(data.getNumber()));
        } else if (data.getNumberType() == 2) {
            numberView.setText(MoneyFormatter.formatCents(data.getNumber()));
        } else if (data.getNumberType() == 3) {
            startCountdown(data.getNumber());
        }
    }

    /**
     * -2 means never shake, -1 means shaking waits until fewer than 120 seconds remain, and 0 or
     * more counts ticks since shaking began.
     */
    private int shakeCounter;
    /**
     * Reset per countdown so that data.refresh() runs once, on the first tick, before anything is
     * shown.
     */
    private boolean started;

    private void startCountdown(long countdownSeconds) {
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            timerSubscription = null;
        }

        // Only the 倒计时 hint arms shaking; any other hint gives -2, which a tick never moves to 0.
        if (TextUtils.equals(data.getNumberHint(), "倒计时")) {
            shakeCounter = -1;
        } else {
            shakeCounter = -2;
        }

        started = false;
        // A zero or negative start is logged and no timer starts, so the text keeps its previous
        // value.
        if (countdownSeconds <= 0) {
            TLog.e("float", "countdown time should >= zero: %s", countdownSeconds);
            return;
        }
        // The interval emits right away and then every second on a background scheduler; observeOn
        // moves each tick to the main thread, where the views are touched. Errors and completion
        // are ignored.
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS, BackgroundExecutor.intervalFg()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                tick((Long) o);
            }

            public void tick(Long integer) {
                if (!started) {
                    started = true;
                    data.refresh();
                }
                // The tick ignores the interval count and works from data.getNumber(),
                // decrementing it each second; the text shown is the value from before the
                // decrement.
                long t = data.getNumber();
                // Once the number is negative, the tick stops drawing and asks the data to refresh
                // itself, which for the game cards may rebind and restart the countdown. Each
                // later tick repeats the request while the number stays negative.
                if (t < 0) {
                    data.scheduleRefresh();
                    return;
                }
                data.setNumber(t - 1);

                // Example: with the 倒计时 hint, the tick that reads t = 119 sets the counter to 0
                // and shakes at once, then shakes again as the counter reaches 7, 14 and so on.
                if (t < 120 && shakeCounter == -1) {
                    shakeCounter = 0;
                }

                // shake every 7 seconds once the countdown is close to its end
                if (shakeCounter > -1) {
                    if (shakeCounter % 7 == 0) {
                        shake(FloatView.this);
                    }
                    shakeCounter += 1;
                }

                // Example: t = 3725 gives hours 1, minutes 2 and seconds 5, shown as 01:02 because
                // hours are non-zero; t = 125 gives hours 0 and shows 02:05. Seconds are dropped
                // whenever an hour or more remains.
                long hours = t / (60 * 60);
                String hoursStr;
                if (hours < 10) {
                    hoursStr = "0" + hours;
                } else {
                    hoursStr =  hours + "";
                }

                String tempStr;
                long temp = t - hours * 60 * 60;
                long minutes = temp / 60;
                if (minutes < 10) {
                    tempStr = "0" + minutes;
                } else {
                    tempStr = minutes + "";
                }
                String minutesStr = tempStr;

                String secondsStr;
                long seconds = temp - minutes * 60;
                if (seconds < 10) {
                    secondsStr = "0" + seconds;
                } else {
                    secondsStr = seconds + "";
                }

                String result;
                if (hours == 0) {
                    result = String.format("%s:%s",minutesStr,secondsStr);
                } else {
                    result = String.format("%s:%s",hoursStr,minutesStr);
                }
                numberView.setText(result);
            }

        });
        // Kept in the composite so hide() can stop it.
        getCompositeSubscription().add(timerSubscription);
    }

    private CompositeSubscription subscriptions;

    private CompositeSubscription getCompositeSubscription() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }


    /**
     * A null view is ignored. The wobble is posted with a 200 ms delay, waits a further 100 ms,
     * then swings between -25 and 25 degrees, one swing per 200 ms of the 2000 ms animation, and
     * ends upright.
     */
    public static void shake(final View view) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                            View.ROTATION,
                            Keyframe.ofFloat(0f, 0f),
                            Keyframe.ofFloat(.1f, -25f),
                            Keyframe.ofFloat(.2f, 25f),
                            Keyframe.ofFloat(.3f, -25f),
                            Keyframe.ofFloat(.4f, 25f),
                            Keyframe.ofFloat(.5f, -25f),
                            Keyframe.ofFloat(.6f, 25f),
                            Keyframe.ofFloat(.7f, -25f),
                            Keyframe.ofFloat(.8f, 25f),
                            Keyframe.ofFloat(.9f, -25f),
                            Keyframe.ofFloat(1f, 0f)
                            );

                    ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(view,pvhRotation);
                    // With the pivot at the bottom centre, the view rocks about its base rather
                    // than turning about its middle.
                    view.setPivotX(view.getWidth() / 2);
                    view.setPivotY(view.getHeight());
                    o.setDuration(2000);
                    o.setStartDelay(100);
                    o.setInterpolator(new LinearInterpolator());
                    o.start();
                } catch (Exception ignore) {}
            }
        },200);
    }
}
