/*
 * Positive-button handler for the prompt dialog that answers the page with the text typed into the
 * dialog's field.
 */
package com.game.baseutil.webview.system;

import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class PromptOkListener implements View.OnClickListener {
    final EditText text;
    final WebViewJavascriptDialogHandler dialogHandler;

    PromptOkListener(WebViewJavascriptDialogHandler dialogHandler, EditText text) {
        this.dialogHandler = dialogHandler;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (dialogHandler.jsResult != null) {
            ((JsPromptResult) dialogHandler.jsResult).confirm(text.getText().toString());
            dialogHandler.jsResult = null;
        }
        dialogHandler.dismissDialog();
    }
}
