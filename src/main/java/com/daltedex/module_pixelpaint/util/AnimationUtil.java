/*
 * Drives three view animations: a balloon that drifts down and sways across the screen over 12
 * seconds, an endlessly spinning icon tied to its view's window attachment, and an icon shake that
 * repeats every two seconds while its activity is alive. The balloon path also reads and writes a
 * preference flag, so that its first-time guide with a click mask is marked shown once a mask is
 * displayed, after which MaskClickListener hands clicks on. It logs a show event on every call.
 */
package com.daltedex.module_pixelpaint.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

public class AnimationUtil {

    /**
     * Uses the real display size, including system bars, so the path spans the whole screen.
     * Example with a 1920 px high, 1080 px wide screen where 100 dp is 300 px: Y goes 0, 640,
     * 1280, then 1920 px plus 160 dp, ending below the bottom edge, while X alternates between 240
     * and -240 over seven keyframes.
     */
    public static void sbmlBalloonAnimation(final View mask, final View balloon, Activity activity, final View.OnClickListener listener) {

        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(balloon, "translationY", 0,
                point.y / 3, point.y * 2 / 3,
                point.y + Util.dip2px(activity, 160) );
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(balloon, "translationX", point.x / 2 - Util.dip2px(activity, 100), -point.x / 2 + Util.dip2px(activity, 100),
                point.x / 2 - Util.dip2px(activity, 100), -point.x / 2 + Util.dip2px(activity, 100),
                point.x / 2 - Util.dip2px(activity, 100), -point.x / 2 + Util.dip2px(activity, 100),
                point.x / 2 - Util.dip2px(activity, 100));
        final AnimatorSet animatorSet = new AnimatorSet();
        // The set duration applies to both animators, so each runs its keyframes in parallel over
        // 12 seconds.
        animatorSet.setDuration(6 * 2 * 1000);
        animatorSet.play(objectAnimator1).with(objectAnimator2);
        animatorSet.start();

        boolean hasShow = PrefUtil.getKeyBoolean("FIRST_SHOW_WUDIPENQIANG", false);
        TLog.i(AnimationUtil.class, "hasShow = [%s]", hasShow);
        // While the flag is unset, the balloon stays disabled until the mask is clicked. The flag
        // is saved only when a mask exists, so without a mask the guide runs again on the next
        // call.
        if (!hasShow) {
            balloon.setEnabled(false);
            balloon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TLog.i(AnimationUtil.class, "sbmlBalloonAnimation 5000 timeout");
                    // Acts only if the balloon has moved more than 100 px down after 5 seconds.
                    // end() snaps both properties to their final values before cancel(), so X
                    // stays at its last keyframe while Y is reset to 0 and the -160 dp top margin
                    // holds the balloon above its layout position.
                    if (balloon.getTranslationY() > 100) {
                        animatorSet.end();
                        animatorSet.cancel();
                        balloon.clearAnimation();
                        balloon.setTranslationY(0);

                        // Requires the balloon's parent to be a FrameLayout, because layout params
                        // from any other parent make this cast throw.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) balloon.getLayoutParams();
                        params.setMargins(params.leftMargin, -DensityUtil.dp2px(160), params.rightMargin, params.bottomMargin);
                        balloon.setLayoutParams(params);

                        if (mask != null) {
                            mask.setVisibility(View.VISIBLE);
                            mask.setOnClickListener(new MaskClickListener(mask, balloon, listener));
                            PrefUtil.setKey("FIRST_SHOW_WUDIPENQIANG", true);
                        }
                    }
                }
            }, 5000);
        }
        StatRecorder.record("path_pixelpaint_1209", "show_super_bomb_balloon", 1);
    }


    /**
     * Returns an unstarted animator that turns the view a full circle every 800 ms and restarts
     * from 0 forever. The caller must start and cancel it.
     */
    public static ObjectAnimator rotateView(View icon) {
        ObjectAnimator anim;
        anim = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
        anim.setDuration(800L);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        return anim;
    }

    public static void startRotateView(View icon) {
        if (icon == null) {
            return;
        }
        final ObjectAnimator objectAnimator = rotateView(icon);
        // Restarts the spin when the view is attached again and cancels it on detach, so a view
        // that is off the window does not keep animating.
        icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!objectAnimator.isStarted()) {
                    objectAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
        objectAnimator.start();
    }

    /**
     * Each pass lasts 120 ms and repeats eight times in alternating directions, so one shake is
     * nine passes, about 1080 ms. onAnimationEnd then waits 2 seconds and starts the same animator
     * again, which loops until the activity is no longer alive. Nothing happens if the activity is
     * already dead or the icon is null.
     */
    public static void excShakeLotteryIcon(View icon, Activity activity) {
        if (!ContextUtil.activityIsAlive(activity) || icon == null) {
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(icon,"translationX",-20,10,0);
        animation.setDuration(120);
        animation.setRepeatCount(8);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                icon.clearAnimation();
                icon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(activity)) {
                            animation.start();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

}
