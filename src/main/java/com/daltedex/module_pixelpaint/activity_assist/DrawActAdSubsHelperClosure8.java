/*
 * Click listener that stores its fixed type in helper.currentBuyProp, dismisses the helper's
 * mAlertDialog, then calls showSubsDetailDialog, in that order.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.view.View;

class DrawActAdSubsHelperClosure8 implements View.OnClickListener {
    final DrawActAdSubsHelper helper;
    final int type;

    DrawActAdSubsHelperClosure8(DrawActAdSubsHelper helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        helper.currentBuyProp = type;
        helper.dismissDialog(helper.mAlertDialog);
        helper.showSubsDetailDialog();
    }
}
