package com.daltedex.module_pixelpaint.activity;

import android.view.WindowManager;

import com.daltedex.module_pixelpaint.dialog.AutoDrawDialog;

class DrawActivityClosure23x2 implements AutoDrawDialog.CloseAdListener {
    final DrawActivity$23 outer;

    DrawActivityClosure23x2(DrawActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChange(int chooseSpeed) {
        // chooseSpeed is used as given; a value of 0 would make the division on the last line
        // throw.
        outer.activity.currentSpeed = chooseSpeed;
        outer.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        outer.activity.mAutoDrawTimeView.startCountDown();
        outer.activity.mAutoDrawTimeView.updateSpeed(outer.activity.currentSpeed);
        outer.activity.hasPained = true;
        // Interval shrinks as speed grows, e.g. speed 4 gives 50.
        outer.activity.drawView.startAutoDraw(200 / outer.activity.currentSpeed);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onShow() {

    }
}
