/*
 * Non-cancelable full-screen dialog from dlg_guide_home with a single button. Its click goes
 * through AutoTrackAspect.aroundClick via a closure into clickAdvice, which records an event,
 * calls the listener's onBottomClick and dismisses. The window setup and listener handling follow
 * the same steps as GuideCancelDialogFragment.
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

public class GuideHomeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Built once by the static block, so every onClick can pass it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuideHomeDialogFragment.java", GuideHomeDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.guide.GuideHomeDialogFragment",
                        "android.view.View", "v", "", "void"), 71);
    }

    /**
     * The listener is kept only in a field, so a system-recreated instance has none; clickAdvice
     * checks for null.
     */
    public static GuideHomeDialogFragment create(DialogOnClickListener listener) {
        GuideHomeDialogFragment fragment = new GuideHomeDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    private DialogOnClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        final View root = inflater.inflate(R.layout.dlg_guide_home, null);
        // Back presses and outside touches cannot close the dialog; only the button does.
        setCancelable(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn).setOnClickListener(this);

        // Recorded each time the dialog content is created.
        StatRecorder.recordEvent("path_guide", "home_guide_dialog_show");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();

        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Without a dialog, showsDialog is switched off before the super call and the window
        // styling below is skipped.
        boolean hasDialog = getDialog() != null;
        if (!hasDialog) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        if (!hasDialog) {
            return;
        }

        // Transparent, match-parent window; on Lollipop and later the window also draws behind the
        // system bars.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    static final void clickAdvice(GuideHomeDialogFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // Only btn is wired to this listener; any other id is ignored.
        if (id == R.id.btn) {
            StatRecorder.recordEvent("path_guide", "home_guide_dialog_btn_click");
            // Unlike GuideCancelDialogFragment, the callback here runs before
            // dismissAllowingStateLoss is called.
            if (fragment.listener != null) {
                fragment.listener.onBottomClick();
            }
            fragment.dismissAllowingStateLoss();
        }
    }

    // The click is routed through the auto-track aspect, which then runs clickAdvice.
    @Override
    public void onClick(View v) {
        // State holds the fragment, the view and the join point in that order for the closure that
        // aroundClick runs.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new GuideHomeDialogClickCall(state).linkClosureAndJoinPoint(69648));
    }
}
