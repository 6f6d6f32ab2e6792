/*
 * Shows TDialog windows for a page's JavaScript alert, confirm and prompt calls and settles the
 * matching JsResult. It holds at most one pending result and one dialog: each show method first
 * cancels whatever is pending, then stores the new result and builds the dialog. Button listeners
 * confirm the result and null it before dismissing, so the dismiss listener's cancelJsResult sees
 * null and leaves a confirmed result alone; any other dismissal cancels it.
 */
package com.game.baseutil.webview.system;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.TDialog;

public class WebViewJavascriptDialogHandler {
    final Activity activity;
    /**
     * Null when no dialog is showing; set by the show methods and cleared by dismissDialog.
     */
    TDialog dialog;

    /**
     * Set by a show method and nulled once confirmed or cancelled, so each result is settled at
     * most once.
     */
    JsResult jsResult;

    /**
     * @param activity parent context
     */
    public WebViewJavascriptDialogHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dismiss the currently shown {@link TDialog}, if any
     */
    public void dismissDialog() {
        if (dialog != null) {
            // Clearing the field after dismiss turns repeated calls, such as the one from the
            // dismiss listener, into no-ops.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Cancel the pending JS result, if any, and dismiss the dialog
     */
    public void cancelJsResult() {
        // Cancelling settles the page's call as dismissed, e.g. window.confirm() returns false and
        // window.prompt() returns null.
        if (this.jsResult != null) {
            this.jsResult.cancel();
            this.jsResult = null;
        }
        dismissDialog();
    }

    /**
     * Shows the dialog for window.alert()
     */
    public void showAlert(WebView webview, String url, String message, final JsResult result) {
        // validate & cancel pending results
        cancelJsResult();
        this.jsResult = result;

        String title = activity.getString(R.string.base_webview_js_dlg_default_title);
        dialog = TDialog.getDefaultDialog(activity, 1, title, message);
        dialog.setOnPositiveBtnClickListener(new AlertOkListener(this));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cancelJsResult();
            }
        });
        dialog.show();
    }

    /**
     * Shows the dialog for window.confirm()
     */
    public void showConfirm(WebView webview, String url, String message, final JsResult result) {
        // validate & cancel pending results
        cancelJsResult();
        this.jsResult = result;

        String title = activity.getString(R.string.base_webview_js_dlg_default_title);
        dialog = TDialog.getDefaultDialog(activity, 2, title, message);
        dialog.setOnPositiveBtnClickListener(new ConfirmOkListener(this));
        dialog.setOnNegativeBtnClickListener(new ConfirmCancelListener(this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cancelJsResult();
            }
        });
        dialog.show();
    }

    /**
     * Shows the dialog for window.prompt()
     */
    public void showPrompt(WebView webview, String url, String message, String defaultValue, final JsPromptResult result) {
        // validate & cancel already pending results
        cancelJsResult();
        this.jsResult = result;

        // The prompt uses a custom layout whose edit field supplies the confirmed text to
        // PromptOkListener.
        dialog = new TDialog(activity, 2);
        dialog.setContentView(R.layout.base_dlg_webview_prompt);
        final EditText text = (EditText) dialog.findViewById(R.id.edit);

        // The page's message is shown as the dialog title.
        dialog.setTitle(message);
        dialog.setOnPositiveBtnClickListener(new PromptOkListener(this, text));
        dialog.setOnNegativeBtnClickListener(new PromptCancelListener(this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cancelJsResult();
            }
        });

        text.setSelection(0);
        // Soft input is forced visible on the window and requested for the field, so the keyboard
        // opens with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
        dialog.show();
    }
}
