/*
 * Shows the first privacy consent dialog, which a back press or an outside tap cannot cancel. Its
 * body text comes from a string resource in which two fixed character ranges become orange,
 * non-underlined links to the user agreement and privacy policy pages. Accept and deny clicks pass
 * through the auto-track aspect to onViewClick. There the dialog is dismissed, then the listener's
 * onLeftClick runs for accept or onRightClick for deny. onActivityCreated turns off dialog showing
 * when no dialog exists.
 */
package com.game.matrix_pixelmoney.index;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.webview.WebViewLauncher;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//用户隐私协议弹窗 第一次
public class PrivacyFirstDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * May be null; both buttons still dismiss without it.
     */
    private DialogOnClickListener clickListener;

    public static PrivacyFirstDialogFragment newInstance(DialogOnClickListener listener){
        PrivacyFirstDialogFragment fragment = new PrivacyFirstDialogFragment();
        fragment.clickListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        View view = inflater.inflate(R.layout.dlg_privacy_first, null);
        // Not cancelable, so only the two buttons close the dialog.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.accept).setOnClickListener(this);
        view.findViewById(R.id.deny).setOnClickListener(this);

        TextView content = view.findViewById(R.id.content);
        SpannableString shareSpan = new SpannableString(getContext().getResources().getString(R.string.dlg_privacy_first_content));
        // One color shared by both links.
        final int color = Color.parseColor("#FA6400");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
//                跳转到用户协议
                WebViewLauncher.openUrl(Constants.USER_AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link color and underline, which the next two lines
                // then replace.
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // Offsets are half-open, so 8 to 12 marks the four characters 8 to 11. They are tied to
        // this string's wording, and an end beyond its length makes setSpan throw
        // IndexOutOfBoundsException.
        shareSpan.setSpan(clickableSpan1, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
//                跳转到隐私协议
                WebViewLauncher.openUrl(Constants.PRIVACY_POLICY_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // 13 to 17 marks characters 13 to 16, leaving character 12 between the two links unlinked.
        shareSpan.setSpan(clickableSpan2, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(shareSpan);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the colored background shown on a link while it is pressed.
        content.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // without a dialog, the fragment must not try to show one
        boolean hasDialog = getDialog() != null;
        if (!hasDialog) {
            // With showsDialog false, the super call skips setting the view into a dialog, which
            // would fail when none is present.
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        if (!hasDialog) {
            return;
        }
    }

    /**
     * Static description of onClick, reused for each click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("PrivacyFirstDialogFragment.java", PrivacyFirstDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.PrivacyFirstDialogFragment", "android.view.View", "v", "", "void"), 114);
    }

    // Run by PrivacyFirstClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(PrivacyFirstDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new PrivacyFirstClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // Ignores rapid repeat taps so the listener is not called twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v.getId() == R.id.accept){
            // Dismissed first, so the listener runs after this dialog has been asked to close.
            dismissAllowingStateLoss();
            if(clickListener != null){
                clickListener.onLeftClick();
            }
        }else if(v.getId() == R.id.deny){
            dismissAllowingStateLoss();
            if(clickListener != null){
                clickListener.onRightClick();
            }
        }
    }
}
