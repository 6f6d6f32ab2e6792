/*
 * Non-cancelable full-screen dialog from dlg_guide_cancel offering three choices. Each button
 * click passes through AutoTrackAspect.aroundClick via a closure and ends in clickAdvice.
 * clickAdvice records a stat event, dismisses the dialog and calls the matching
 * DialogOnClickListener method. The static join-point part is built once in the static initializer
 * and reused by every onClick.
 */
package com.game.matrix_pixelmoney.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuideCancelDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Filled by the static block before any instance exists, so onClick always has it to pass to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuideCancelDialogFragment.java", GuideCancelDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.guide.GuideCancelDialogFragment",
                        "android.view.View", "v", "", "void"), 73);
    }

    /**
     * The listener lives only in a plain field, not in fragment arguments, so a fragment recreated
     * by the system has no listener. clickAdvice therefore checks for null before each callback.
     */
    public static GuideCancelDialogFragment create(DialogOnClickListener listener) {
        GuideCancelDialogFragment fragment = new GuideCancelDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    private DialogOnClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        final View root = inflater.inflate(R.layout.dlg_guide_cancel, null);
        // Back presses and outside touches do not dismiss the dialog; the only way out is one of
        // the three buttons.
        setCancelable(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three views share this fragment as their listener, so clickAdvice tells them apart
        // by view id.
        view.findViewById(R.id.btn_top).setOnClickListener(this);
        view.findViewById(R.id.btn_bottom).setOnClickListener(this);
        view.findViewById(R.id.continue_tv).setOnClickListener(this);

        // Recorded on each view creation, that is, each time the dialog content is built.
        StatRecorder.recordEvent("path_guide", "guide_cancel_dialog_show");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();

        window.requestFeature(Window.FEATURE_NO_TITLE);
        // When there is no dialog, showsDialog is turned off before the super call, and the window
        // setup below is skipped.
        boolean hasDialog = getDialog() != null;
        if (!hasDialog) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        if (!hasDialog) {
            return;
        }

        // A transparent background and match-parent size let the layout fill the screen with its
        // own backdrop. On Lollipop and later the window also draws behind the system bars.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    static final void clickAdvice(GuideCancelDialogFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // Each branch records its event, dismisses, then calls back: btn_top calls
        // onMidButtonOneClick, btn_bottom calls onMidButtonTwoClick and continue_tv calls
        // onMidButtonThreeClick. dismissAllowingStateLoss lets the dismiss go through even after
        // state is saved. Any other id does nothing.
        if (id == R.id.btn_top) {
            StatRecorder.recordEvent("path_guide", "guide_cancel_dialog_click_handle_hard");
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onMidButtonOneClick();
            }
        } else if (id == R.id.btn_bottom) {
            StatRecorder.recordEvent("path_guide", "guide_cancel_dialog_click_no_interest");
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onMidButtonTwoClick();
            }
        } else if (id == R.id.continue_tv) {
            StatRecorder.recordEvent("path_guide", "guide_cancel_dialog_click_continue");
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onMidButtonThreeClick();
            }
        }
    }

    // The click is routed through the auto-track aspect, which then runs clickAdvice.
    @Override
    public void onClick(View v) {
        // The join point records this fragment as both this and target, with v as the argument.
        // The state array holds the fragment, the view and the join point, in that order, for the
        // closure.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new GuideCancelDialogClickCall(state).linkClosureAndJoinPoint(69648));
    }
}
