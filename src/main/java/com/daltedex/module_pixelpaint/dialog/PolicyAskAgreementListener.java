/*
 * Handles the user agreement link tap by opening the agreement page in a web activity; the dialog
 * is not dismissed here.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;

class PolicyAskAgreementListener implements View.OnClickListener {
    final PolicyAskDialog dialog;

    PolicyAskAgreementListener(PolicyAskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL);
    }
}
