/*
 * Negative-button handler for the prompt dialog; cancelJsResult cancels the pending result and
 * dismisses the dialog in one call.
 */
package com.game.baseutil.webview.system;

import android.view.View;

class PromptCancelListener implements View.OnClickListener {
    final WebViewJavascriptDialogHandler dialogHandler;

    PromptCancelListener(WebViewJavascriptDialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    @Override
    public void onClick(View v) {
        dialogHandler.cancelJsResult();
    }
}
