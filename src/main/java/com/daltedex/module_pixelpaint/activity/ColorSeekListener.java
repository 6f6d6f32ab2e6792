/*
 * Drives the colour-count slider. Each progress change maps 0–100 onto colorMin–colorMax and shows
 * the number. Releasing the thumb goes through the tracking aspect's stop-tracking advice with a
 * ColorSeekClosure, whose run calls handleStopTracking to rebuild the pixel grid.
 */
package com.daltedex.module_pixelpaint.activity;

import android.widget.SeekBar;

class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final UserUploadActivity activity;

    ColorSeekListener(UserUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With bounds 10 and 30, progress 50 gives 10 + 0.5 × 20 = 20. The cast truncates, so
        // progress 33 gives 16.6, which becomes 16.
        this.activity.colorNum = (int) (activity.colorMin + (i / 100f * (activity.colorMax - activity.colorMin)));
        this.activity.colorNumTextView.setText(this.activity.colorNum + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserUploadActivity.java", ColorSeekListener.class);
        stopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStopTrackingTouch", "com.daltedex.module_pixelpaint.activity.UserUploadActivity$4", "android.widget.SeekBar", "seekBar", "", "void"), 173);
    }

    static final void handleStopTracking(ColorSeekListener closure, SeekBar seekBar, org.aspectj.lang.JoinPoint joinpoint) {
        // The grid is rebuilt only here, so dragging updates just the label and the costly
        // conversion waits for release.
        closure.activity.updateColorNum();
    }

    private static  org.aspectj.lang.JoinPoint.StaticPart stopJoinPoint;

    static {
        initJoinPoints();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        org.aspectj.lang.JoinPoint joinpoint = org.aspectj.runtime.reflect.Factory.makeJP(stopJoinPoint, this, this, seekBar);
        com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf().aroundStopTrackingTouch(new ColorSeekClosure(new Object[]{this, seekBar, joinpoint}).linkClosureAndJoinPoint(69648));
    }
}
