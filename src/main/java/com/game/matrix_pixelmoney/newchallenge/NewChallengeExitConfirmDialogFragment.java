/*
 * Asks whether to give up or continue an unfinished challenge, showing the current progress as
 * text and as a bar. Progress travels in the arguments bundle. The listener is set afterwards
 * through setListener and is not kept if the fragment is recreated. The bar width is computed
 * after layout from the container width. Each button records its own stat event, calls the
 * listener, then dismisses.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenHelper;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewChallengeExitConfirmDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private View rootView;
    private DialogOnClickListener listener;

    /**
     * Progress is a percentage stored under extra_progress, so it survives the fragment being
     * rebuilt.
     */
    public static NewChallengeExitConfirmDialogFragment newInstance(int progress) {
        NewChallengeExitConfirmDialogFragment fragment = new NewChallengeExitConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a listener the buttons still record their events and dismiss.
     */
    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        final View view = inflater.inflate(R.layout.dlg_nc_exit_confirm, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the posted Runnable can reach the views.
        rootView = view;

        final int progress = getArguments().getInt("extra_progress");

        // Posted so it runs after layout, when the container has a real width. Measured now,
        // getWidth() would still be 0 and the bar would get width 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                updateProgressBar(rootView, progress);
            }
        });

        final TextView progressTv = view.findViewById(R.id.progress_tv);
        // %s prints the int and %% a literal percent sign, so progress 45 ends the text with 45%.
        progressTv.setText(String.format("当前进度%s%%", progress));

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.continue_iv).setOnClickListener(this);
        StatRecorder.recordEvent("path_newready", "un_finish_dialog_show");
    }

    private void updateProgressBar(View view, int progress) {
        View progressBarContainer = view.findViewById(R.id.progress_bar_container);
        // Track width minus dimen_2 on each side, scaled by progress. With a 300 px container,
        // dimen_2 of 4 px and progress 50: (300 − 8) × 0.5 = 146. Progress is not clamped.
        int width = (int) ((progressBarContainer.getWidth() - DimenHelper.getPixelSize(R.dimen.dimen_2) * 2)
                * ((float) progress / 100F));
        View progressBar = view.findViewById(R.id.progress_bar);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // Written back through setLayoutParams so the next layout pass uses the new width.
        layoutParams.width = width;
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Static description of onClick, built once at class load and shared by every click's join
     * point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("NewChallengeExitConfirmDialogFragment.java", NewChallengeExitConfirmDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.newchallenge.NewChallengeExitConfirmDialogFragment", "android.view.View", "v", "", "void"), 92);
    }

    // Run by ExitConfirmClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(NewChallengeExitConfirmDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new ExitConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The fast-click guard comes first. cancel records the give-up event then calls onLeftClick.
     * continue_iv records the continue event then calls onRightClick. Both dismiss.
     */
    private void onViewClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancel) {
            StatRecorder.recordEvent("path_newready", "un_finish_dialog_give_up_btn_click");
            if (listener != null) {
                listener.onLeftClick();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.continue_iv) {
            StatRecorder.recordEvent("path_newready", "un_finish_dialog_continue_btn_click");
            if (listener != null) {
                listener.onRightClick();
            }
            dismissAllowingStateLoss();
        }

    }
}
