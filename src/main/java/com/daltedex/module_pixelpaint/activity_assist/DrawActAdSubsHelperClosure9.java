/*
 * Click listener that passes its fixed type to helper.watchAdCallback and ignores the clicked
 * view, so one instance can serve any view.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.view.View;

class DrawActAdSubsHelperClosure9 implements View.OnClickListener {
    final DrawActAdSubsHelper helper;
    final int type;

    DrawActAdSubsHelperClosure9(DrawActAdSubsHelper helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        helper.watchAdCallback(type);
    }
}
