/*
 * Negative-button handler for the confirm dialog; cancelJsResult both cancels the pending result
 * and dismisses the dialog.
 */
package com.game.baseutil.webview.system;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final WebViewJavascriptDialogHandler dialogHandler;

    ConfirmCancelListener(WebViewJavascriptDialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    @Override
    public void onClick(View v) {
        dialogHandler.cancelJsResult();
    }
}
