/*
 * Recognizes a press held for 200 ms without moving beyond the touch slop. The owner forwards
 * every MotionEvent to onTouchEvent; a down posts a delayed callback on the main thread, and a
 * move past the slop, an extra pointer, an up or a cancel removes it. When the callback fires, the
 * listener receives a copy of the original down event.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LongPressDetector {

    private float srcX = 0;
    private float srcY = 0;
    private DetectorHandler mHandler;
    private OnLongPressListener longPressListener;
    private MotionEvent currentEvent;

    public interface OnLongPressListener {
        void onLongPress(MotionEvent event);
    }

    private Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (longPressListener != null) {
                longPressListener.onLongPress(currentEvent);
            }
        }
    };

    /**
     * Delay in milliseconds between the down event and the long-press callback.
     */
    private int minTimeToLongPress = 200;
    private int minToScroll;

    public LongPressDetector(Context context, OnLongPressListener longPressListener) {
        minToScroll = ViewConfiguration.get(context).getScaledTouchSlop();
        mHandler = new DetectorHandler(Looper.getMainLooper());
        this.longPressListener = longPressListener;
    }

    public void onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Copies the event because the framework may recycle the passed instance after
                // dispatch, and the copy is what the listener receives. Any callback still pending
                // from an earlier down is removed before a new one is posted.
                currentEvent = MotionEvent.obtain(event);
                mHandler.removeCallbacks(mLongPress);
                srcX = event.getX();
                srcY = event.getY();
                mHandler.postDelayed(mLongPress, minTimeToLongPress);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Falls through to the move check, but the callback has already been cancelled
                // because a second finger went down.
                mHandler.removeCallbacks(mLongPress);
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Distance is measured from the down position rather than the last move, so slow
                // drifting still cancels the press once it exceeds the slop on either axis.
                if (Math.abs(srcX - x) > minToScroll || Math.abs(srcY - y) > minToScroll) {
                    mHandler.removeCallbacks(mLongPress);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                break;
        }
    }

    public OnLongPressListener getLongPressListener() {
        return longPressListener;
    }

    public void setLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    private class DetectorHandler extends Handler {
        public DetectorHandler(Looper looper) {
            super(looper);
        }
    }

}
