/*
 * Handles the privacy policy link tap by opening the policy page in a web activity; the dialog is
 * not dismissed here.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;

class PolicyAskPrivacyListener implements View.OnClickListener {
    final PolicyAskDialog dialog;

    PolicyAskPrivacyListener(PolicyAskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL);
    }
}
