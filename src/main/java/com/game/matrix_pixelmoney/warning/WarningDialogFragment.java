/*
 * Shows a non-cancelable dialog with a message and an event tag passed in through the fragment
 * arguments. When the message contains the R.string.wechat_str text, that text becomes an
 * underlined span that copies itself to the clipboard on tap. A "force_exit" event is saved to
 * ForceExitPrefs as soon as the view is built. Pressing known_tv then dismisses the dialog and
 * finishes the host activity; any other event only dismisses it.
 */
package com.game.matrix_pixelmoney.warning;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;

public class WarningDialogFragment extends DialogFragment {

    private String message = "";
    String event = "";

    /**
     * The values go into a Bundle so the message and event survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static WarningDialogFragment newInstance(String msg, String event) {
        Bundle args = new Bundle();
        args.putString("KEY_MSG", msg);
        args.putString("KEY_EVENT", event);

        WarningDialogFragment fragment = new WarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString("KEY_MSG");
            event = args.getString("KEY_EVENT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is turned off here because requestFeature must run before the dialog's content
        // view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_warning_msg_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the dialog is not cancelable, back presses and outside taps do nothing, so the
        // button is the only way out.
        setCancelable(false);

        view.findViewById(R.id.known_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Dismisses first; handleForceExit then finishes the activity only for the
                // force_exit event.
                handleForceExit(event);
            }
        });
        TextView msgView = view.findViewById(R.id.msg_tv);
        if (!TextUtils.isEmpty(message) && message.contains(getContext().getString(R.string.wechat_str))) {
            highlightLink(msgView, message, getContext().getString(R.string.wechat_str));
        } else {
            msgView.setText(message);
        }
        // This runs when the view is built rather than on the button tap, so a force_exit notice
        // is recorded even if the button is never pressed.
        handleEvent(event);
    }

    // Underlines the link text; tapping it copies the link to the clipboard.
    private void highlightLink(TextView textView, String content, String link){
        // indexOf finds only the first occurrence, and the only caller checks contains first, so
        // start is never -1. For content "see ABC now" and link "ABC", start is 4 and end is 7.
        int start = content.indexOf(link);
        int end = start + link.length();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManager copy = (ClipboardManager) getContext()
                        .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("Label", link);
                copy.setPrimaryClip(cd);
                ToastUtil.showMessageInCenter(getContext(), "复制成功");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight color
        // hides the background drawn on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void handleEvent(String event) {
        if (TextUtils.equals("force_exit", event)) {
            ForceExitPrefs.saveForceExit(message);
        }
    }

    final void handleForceExit(String event) {
        if (TextUtils.equals("force_exit", event)) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window each time the dialog starts: 305 dp wide, height following the content,
        // and a transparent background so only the layout's own drawing shows. The screen behind
        // is dimmed to 0.7.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(305f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
