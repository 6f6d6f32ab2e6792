/*
 * Handles the upload screen's back button. onClick builds a join point from the static part made
 * once in the static initializer and hands a BackClickClosure to the tracking aspect's
 * around-click advice. The closure's run calls handleClick, which finishes the activity.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final UserUploadActivity activity;

    BackClickListener(UserUploadActivity activity) {
        this.activity = activity;
    }
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserUploadActivity.java", BackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.UserUploadActivity$2", "android.view.View", "v", "", "void"), 124);
    }

    static final void handleClick(BackClickListener closure, View view, org.aspectj.lang.JoinPoint joinpoint) {
        closure.activity.context.finish();
    }

    /**
     * Must be filled before any click; the static block sets it when the class loads.
     */
    private static  org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        org.aspectj.lang.JoinPoint joinpoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.AutoTrackAspect.aspectOf().aroundClick(new BackClickClosure(new Object[]{this, view, joinpoint}).linkClosureAndJoinPoint(69648));
    }
}
