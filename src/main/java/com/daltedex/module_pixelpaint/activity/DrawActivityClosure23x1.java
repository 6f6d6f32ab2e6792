package com.daltedex.module_pixelpaint.activity;

import android.view.WindowManager;

import com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog;

class DrawActivityClosure23x1 implements OldAutoDrawDialog.CloseAdListener {
    final DrawActivity$23 outer;

    DrawActivityClosure23x1(DrawActivity$23 outer) {
        this.outer = outer;
    }

    /**
     * Pauses the countdown and auto drawing while the dialog is shown.
     */
    @Override
    public void onShow() {
        outer.activity.mAutoDrawTimeView.pauseCountDown();
        outer.activity.drawView.stopAutoDraw();

    }

    @Override
    public void onClose() {
        // Speed steps 0→1, then doubles (1→2→4→8), capped at 8.
        if (outer.activity.currentSpeed == 0) {
            outer.activity.currentSpeed += 1;
        } else {
            outer.activity.currentSpeed *= 2;
        }

        if (outer.activity.currentSpeed >= 8) {
            outer.activity.currentSpeed = 8;
        }

        outer.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        outer.activity.mAutoDrawTimeView.startCountDown();
        outer.activity.mAutoDrawTimeView.updateSpeed(outer.activity.currentSpeed);
        outer.activity.hasPained = true;
        // Frame interval is 200 divided by speed: 200 at speed 1, 25 at speed 8. Speed is at least
        // 1 here, so no division by zero.
        outer.activity.drawView.startAutoDraw(200 / (outer.activity.currentSpeed));
    }

}
