/*
 * Listens to the old auto-draw dialog: showing it pauses the auto-draw countdown and stops
 * drawing, and closing it raises the speed and restarts both with the screen kept on.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.WindowManager;

import com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog;

class DrawActivityClosure23x1 implements OldAutoDrawDialog.CloseAdListener {
    final DrawActivityClosure23 outer;

    DrawActivityClosure23x1(DrawActivityClosure23 outer) {
        this.outer = outer;
    }

    @Override
    public void onShow() {
        outer.drawActivity.mAutoDrawTimeView.pauseCountDown();
        outer.drawActivity.drawView.stopAutoDraw();

    }

    @Override
    public void onClose() {
        // Speed steps from 0 to 1, then doubles 1→2→4→8; a doubled 8 becomes 16 and is capped back
        // to 8 below.
        if (outer.drawActivity.currentSpeed == 0) {
            outer.drawActivity.currentSpeed += 1;
        } else {
            outer.drawActivity.currentSpeed *= 2;
        }

        if (outer.drawActivity.currentSpeed >= 8) {
            outer.drawActivity.currentSpeed = 8;
        }

        outer.drawActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        outer.drawActivity.mAutoDrawTimeView.startCountDown();
        outer.drawActivity.mAutoDrawTimeView.updateSpeed(outer.drawActivity.currentSpeed);
        outer.drawActivity.hasPained = true;
        // The argument is 200 divided by speed in integers: 200, 100, 50 and 25 for speeds 1, 2, 4
        // and 8. The steps above leave speed at least 1, so this never divides by zero.
        outer.drawActivity.drawView.startAutoDraw(200 / (outer.drawActivity.currentSpeed));
    }

}
