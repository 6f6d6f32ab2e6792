/*
 * Positive-button handler for the confirm dialog that confirms the pending JS result, then
 * dismisses the dialog.
 */
package com.game.baseutil.webview.system;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
    final WebViewJavascriptDialogHandler dialogHandler;

    ConfirmOkListener(WebViewJavascriptDialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    @Override
    public void onClick(View v) {
        if (dialogHandler.jsResult != null) {
            dialogHandler.jsResult.confirm();
            // Nulling first means the dismiss listener's cancelJsResult finds nothing to cancel.
            dialogHandler.jsResult = null;
        }
        dialogHandler.dismissDialog();
    }
}
