/*
 * Click handler for the alert dialog's OK button: it confirms the pending JS result and clears it
 * before dismissing, so the dismiss listener cannot cancel it.
 */
package com.game.baseutil.webview.system;

import android.view.View;

class AlertOkListener implements View.OnClickListener {
    final WebViewJavascriptDialogHandler dialogHandler;

    AlertOkListener(WebViewJavascriptDialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    @Override
    public void onClick(View v) {
        if (dialogHandler.jsResult != null) {
            dialogHandler.jsResult.confirm();
            dialogHandler.jsResult = null;
        }
        dialogHandler.dismissDialog();
    }
}
