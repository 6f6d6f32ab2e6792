/*
 * Listens to the auto-draw dialog. onStateChange applies the chosen speed as given and starts the
 * countdown and auto drawing, keeping the screen on, while onClose and onShow do nothing.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.WindowManager;

import com.daltedex.module_pixelpaint.dialog.AutoDrawDialog;

class DrawActivityClosure23x2 implements AutoDrawDialog.CloseAdListener {
    final DrawActivityClosure23 outer;

    DrawActivityClosure23x2(DrawActivityClosure23 outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChange(int chooseSpeed) {
        outer.drawActivity.currentSpeed = chooseSpeed;
        outer.drawActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        outer.drawActivity.mAutoDrawTimeView.startCountDown();
        outer.drawActivity.mAutoDrawTimeView.updateSpeed(outer.drawActivity.currentSpeed);
        outer.drawActivity.hasPained = true;
        // This is integer division with no cap, so speed 4 gives 50 and a chosen speed of 0 throws
        // ArithmeticException.
        outer.drawActivity.drawView.startAutoDraw(200 / outer.drawActivity.currentSpeed);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onShow() {

    }
}
