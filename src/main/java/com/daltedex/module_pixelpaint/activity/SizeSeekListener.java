/*
 * Drives the grid-size slider. Each progress change maps 0–100 onto sizeMin–sizeMax and shows the
 * number. Releasing the thumb goes through the tracking aspect's stop-tracking advice with a
 * SizeSeekClosure, whose run calls handleStopTracking to rebuild the pixel grid at the new size.
 */
package com.daltedex.module_pixelpaint.activity;

import android.widget.SeekBar;

class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final UserUploadActivity activity;

    SizeSeekListener(UserUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With bounds 60 and 200, progress 50 gives 60 + 0.5 × 140 = 130. The cast truncates, so
        // progress 33 gives 106.2, which becomes 106.
        this.activity.size = (int) (activity.sizeMin + (i / 100f * (activity.sizeMax - activity.sizeMin)));
        this.activity.sizeTextView.setText(this.activity.size + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserUploadActivity.java", SizeSeekListener.class);
        stopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStopTrackingTouch", "com.daltedex.module_pixelpaint.activity.UserUploadActivity$3", "android.widget.SeekBar", "seekBar", "", "void"), 156);
    }

    static final void handleStopTracking(SizeSeekListener closure, SeekBar seekBar, org.aspectj.lang.JoinPoint joinpoint) {
        // The grid is rebuilt only on release, so dragging changes just the label.
        closure.activity.updateSize();
    }

    private static  org.aspectj.lang.JoinPoint.StaticPart stopJoinPoint;

    static {
        initJoinPoints();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        org.aspectj.lang.JoinPoint joinpoint = org.aspectj.runtime.reflect.Factory.makeJP(stopJoinPoint, this, this, seekBar);
        com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf().aroundStopTrackingTouch(new SizeSeekClosure(new Object[]{this, seekBar, joinpoint}).linkClosureAndJoinPoint(69648));
    }
}
