/*
 * Runs an on-screen gesture demo over the canvas. Once the window is first laid out, it looks up a
 * hand, a touch point and a text bubble, and hides them. It then starts a demo pass: the three
 * views are centred on the canvas, the hand tilts, and the touch point shrinks. All three then
 * slide diagonally together, are hidden, and the pass is rebuilt, so the demo repeats.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.util.Util;

public class DrawActGuideAnimHelper {
    View touchHand;
    View touchPoint;
    View bubble;
    View canvas;
    TextView bubbleTextView;

    /**
     * Base step in milliseconds that sets the timeline of each pass: the tilt starts at 1x, the
     * shrink at 2x, and the slide lasts 3x.
     */
    int DURATION = 500;
    private Activity context;

    public DrawActGuideAnimHelper(Activity context) {
        this.context = context;
        initWidge();

    }

    public void initWidge() {
        // The views are looked up only after the first global layout, so every view field is null
        // until then and the canvas size is known when positions are computed.
        final ViewTreeObserver observer = context.getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so this runs once; otherwise every later layout
                // pass would reset alpha and restart the demo.
                context.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                touchHand = context.findViewById(R.id.touch_hand);
                touchPoint = context.findViewById(R.id.touch_point);
                bubble = context.findViewById(R.id.bubble_layout);
                canvas = context.findViewById(R.id.canvas);
                bubbleTextView = context.findViewById(R.id.guide_bubble_text);
                // Alpha 0 keeps the views hidden until a demo pass positions them and sets alpha
                // back to 1.
                touchHand.setAlpha(0f);
                touchPoint.setAlpha(0f);
                bubble.setAlpha(0f);
                longPressAnimaiton();
            }
        });
    }

    /**
     * Plays one pass that matches longPressAnimaiton step for step; its end listener then hands
     * over to longPressAnimaiton, which keeps repeating.
     */
    public void tapAnimation() {

        int height = Util.dip2px(context, 10);
        touchHand.setX(canvas.getWidth() / 2);
        touchHand.setY(canvas.getHeight() / 2 - height);
        touchPoint.setX(canvas.getWidth() / 2);
        touchPoint.setY(canvas.getHeight() / 2 - height);
        bubble.setX(canvas.getWidth() / 2 + Util.dip2px(context, 5));
        bubble.setY(canvas.getHeight() / 2 - height * 4);

        touchHand.setAlpha(1f);
        touchPoint.setAlpha(1f);
        bubble.setAlpha(1f);
        //移动画笔
        final Point point = new Point(Util.dip2px(context, 40), Util.dip2px(context, 40));
        final TranslateAnimation fillPixelTranslateAnimation = new TranslateAnimation(0f,
                -point.x, 0f,
                point.y);
        fillPixelTranslateAnimation.setDuration(DURATION * 3);
        fillPixelTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                touchHand.setVisibility(View.INVISIBLE);
                touchPoint.setVisibility(View.INVISIBLE);
                bubble.setVisibility(View.INVISIBLE);
                longPressAnimaiton();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        touchHand.setVisibility(View.VISIBLE);
        touchPoint.setVisibility(View.VISIBLE);
        bubble.setVisibility(View.VISIBLE);

        touchHand.animate().cancel();
        touchPoint.animate().cancel();
        touchHand.clearAnimation();
        touchPoint.clearAnimation();
        bubble.clearAnimation();
        touchHand.setRotation(0);
        touchHand.animate().rotationBy(-10).setStartDelay(DURATION)
                .withEndAction(null).setListener(null).setDuration(DURATION).start();
        touchPoint.setScaleX(4f);
        touchPoint.setScaleY(4f);
        bubbleTextView.setText("长按");
        touchPoint.animate().scaleX(2).scaleY(2).setStartDelay(DURATION * 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                bubbleTextView.setText("按住拖动");
                touchPoint.startAnimation(fillPixelTranslateAnimation);
                touchHand.startAnimation(fillPixelTranslateAnimation);
                bubble.startAnimation(fillPixelTranslateAnimation);
            }
        }).setDuration(DURATION).start();
    }

    public void longPressAnimaiton() {
        int height = Util.dip2px(context, 10);
        // Positions use integer halves of the canvas size. For example, with a 1080x1600 canvas
        // and 10dp = 30px, the hand and point land at (540, 770) and the bubble at (555, 680).
        touchHand.setX(canvas.getWidth() / 2);
        touchHand.setY(canvas.getHeight() / 2 - height);
        touchPoint.setX(canvas.getWidth() / 2);
        touchPoint.setY(canvas.getHeight() / 2 - height);
        bubble.setX(canvas.getWidth() / 2 + Util.dip2px(context, 5));
        bubble.setY(canvas.getHeight() / 2 - height * 4);

        touchHand.setAlpha(1f);
        touchPoint.setAlpha(1f);
        bubble.setAlpha(1f);
        //移动画笔
        final Point point = new Point(Util.dip2px(context, 40), Util.dip2px(context, 40));
        // Slides 40dp left and 40dp down from the current spot over 1500 ms; at 3px per dp that is
        // 120px each way.
        final TranslateAnimation fillPixelTranslateAnimation = new TranslateAnimation(0f,
                -point.x, 0f,
                point.y);
        fillPixelTranslateAnimation.setDuration(DURATION * 3);
        fillPixelTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide ends, the views are hidden and the whole pass is rebuilt, so the
                // demo restarts after every pass.
                touchHand.setVisibility(View.INVISIBLE);
                touchPoint.setVisibility(View.INVISIBLE);
                bubble.setVisibility(View.INVISIBLE);
                longPressAnimaiton();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Visibility is restored here because the previous pass ended by setting all three views
        // to INVISIBLE.
        touchHand.setVisibility(View.VISIBLE);
        touchPoint.setVisibility(View.VISIBLE);
        bubble.setVisibility(View.VISIBLE);

        // Cancelling pending property animations and clearing the running slide keeps a restart
        // from layering a new sequence over the old one.
        touchHand.animate().cancel();
        touchPoint.animate().cancel();
        touchHand.clearAnimation();
        touchPoint.clearAnimation();
        bubble.clearAnimation();
        // rotationBy is relative, so resetting to 0 keeps each pass tilting from upright to -10
        // degrees instead of adding up.
        touchHand.setRotation(0);
        // The view's animator is reused, so null end action and listener drop any left from
        // earlier calls; the tilt starts at 500 ms and lasts 500 ms.
        touchHand.animate().rotationBy(-10).setStartDelay(DURATION)
                .withEndAction(null).setListener(null).setDuration(DURATION).start();
        // The point starts at 4x and shrinks to 2x between 1000 and 1500 ms. Its end action then
        // starts the slide, which finishes at 3000 ms.
        touchPoint.setScaleX(4f);
        touchPoint.setScaleY(4f);
        bubbleTextView.setText("长按");
        touchPoint.animate().scaleX(2).scaleY(2).setStartDelay(DURATION * 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                bubbleTextView.setText("按住拖动");
                // One animation object is started on all three views so they move by the same
                // offsets at the same time.
                touchPoint.startAnimation(fillPixelTranslateAnimation);
                touchHand.startAnimation(fillPixelTranslateAnimation);
                bubble.startAnimation(fillPixelTranslateAnimation);
            }
        }).setDuration(DURATION).start();
    }

    public void playTapAnimation() {
    }

    public void stopTapAnimation() {
    }
}
