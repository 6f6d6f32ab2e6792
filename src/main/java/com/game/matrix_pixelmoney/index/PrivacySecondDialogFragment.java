/*
 * Shows the second privacy consent dialog, which cannot be cancelled by back or an outside tap.
 * Its body text comes from its own string resource, in which two fixed character ranges become
 * orange, non-underlined links to the user agreement and privacy policy pages. Accept and deny
 * clicks go through the auto-track aspect to onViewClick. There the dialog is dismissed, then the
 * listener's onLeftClick runs for accept or onRightClick for deny. onActivityCreated disables
 * dialog showing when no dialog exists.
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

public class PrivacySecondDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * May be null; both buttons still dismiss the dialog without it.
     */
    private DialogOnClickListener clickListener;

    public static PrivacySecondDialogFragment newInstance(DialogOnClickListener listener){
        PrivacySecondDialogFragment fragment = new PrivacySecondDialogFragment();
        fragment.clickListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        View view = inflater.inflate(R.layout.dlg_privacy_second, null);
        // Not cancelable, so the dialog stays until one of the two buttons is pressed.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.accept).setOnClickListener(this);
        view.findViewById(R.id.deny).setOnClickListener(this);

        TextView content = view.findViewById(R.id.content);
        SpannableString shareSpan = new SpannableString(getContext().getResources().getString(R.string.dlg_privacy_second_content));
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
                // super sets the default link color and underline, and the following lines
                // override both.
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // Half-open range: 5 to 9 marks characters 5 to 8 of this string. It must move with any
        // change of wording, and an end past the text length makes setSpan throw
        // IndexOutOfBoundsException.
        shareSpan.setSpan(clickableSpan1, 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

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
        // 10 to 14 marks characters 10 to 13, leaving character 9 between the two links as plain
        // text.
        shareSpan.setSpan(clickableSpan2, 10, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(shareSpan);
        // The ClickableSpans only receive taps once LinkMovementMethod is set.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the colored background a link would show while pressed.
        content.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // without a dialog, the fragment must not try to show one
        boolean hasDialog = getDialog() != null;
        if (!hasDialog) {
            // Must be set before super, whose onActivityCreated then skips putting the view into a
            // dialog that does not exist.
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        if (!hasDialog) {
            return;
        }
    }

    /**
     * Static description of onClick, created once and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("PrivacySecondDialogFragment.java", PrivacySecondDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.PrivacySecondDialogFragment", "android.view.View", "v", "", "void"), 111);
    }

    // Run by PrivacySecondClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(PrivacySecondDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new PrivacySecondClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // Rapid repeat taps are ignored, so the listener fires once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v.getId() == R.id.accept){
            // Dismissed first, then the listener is told, for both buttons.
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
