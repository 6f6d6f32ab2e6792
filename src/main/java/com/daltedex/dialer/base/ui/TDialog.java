/*
 * Dialog with a fixed layout that frames caller content between a title and up to two buttons. The
 * constructor finds the views once and shows buttons according to style. setTitle and the
 * setContentView overrides fill the title and the container, and the button setters replace the
 * texts and the default dismiss action. getDefaultDialog builds the common form of a title plus a
 * text.
 */
package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

/**
 * The app's standard dialog: a title, a content area and a button bar. The style is the number
 * of buttons: 0 none, 1 a positive button, 2 a positive and a negative button. A button without
 * its own listener dismisses the dialog.
 */
public class TDialog extends Dialog {

    private final TextView mTitle;
    private final ViewGroup mContainer;
    private final TextView mPositive;
    private final TextView mNegative;

    public TDialog(Context context, int style) {
        super(context);
        // The no-title feature must be requested before any content is set, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This calls super because the overrides below put views into mContainer, which is still
        // null at this point.
        super.setContentView(R.layout.base_dlg_standard);
        mTitle = (TextView) findViewById(R.id.base_dlg_title);
        mContainer = (ViewGroup) findViewById(R.id.base_dlg_container);
        mPositive = (TextView) findViewById(R.id.base_dlg_positive);
        mNegative = (TextView) findViewById(R.id.base_dlg_negative);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mPositive.setOnClickListener(dismiss);
        mNegative.setOnClickListener(dismiss);
        // Style 0 or less hides both buttons and their bar, 1 shows only the positive button, and
        // 2 or more shows both.
        mPositive.setVisibility(style >= 1 ? View.VISIBLE : View.GONE);
        mNegative.setVisibility(style >= 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.base_dlg_buttons).setVisibility(style >= 1 ? View.VISIBLE : View.GONE);
    }

    public static TDialog getDefaultDialog(Context context, int style, String title, String content) {
        TDialog dialog = new TDialog(context, style);
        dialog.setTitle(title);
        TextView text = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.base_dlg_content_text, dialog.mContainer, false);
        text.setText(content);
        dialog.setContentView(text);
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title hides the title view, so no blank row is shown.
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the layout into the content area, between title and buttons.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces whatever content the container held before.
        mContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mContainer, true);
    }

    @Override
    public void setContentView(View view) {
        mContainer.removeAllViews();
        // A view that already has a parent makes addView throw IllegalStateException.
        mContainer.addView(view);
    }

    public void setOnPositiveBtnClickListener(View.OnClickListener listener) {
        // This replaces the default dismiss, so a custom listener must dismiss the dialog itself
        // if the dialog should close.
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeBtnClickListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }

    public static TDialog getDefaultDialog(Context context, int style, int titleId, int contentId) {
        return getDefaultDialog(context, style, context.getString(titleId), context.getString(contentId));
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setPositiveBtnText(CharSequence text) {
        mPositive.setText(text);
    }

    public void setPositiveBtnText(int textId) {
        mPositive.setText(textId);
    }

    public void setNegativeBtnText(CharSequence text) {
        mNegative.setText(text);
    }

    public void setNegativeBtnText(int textId) {
        mNegative.setText(textId);
    }
}
