/*
 * Shows a borderless dialog with a text field, a confirm button and a close button. Each click
 * passes through the auto-track aspect before it is handled. onViewCreated must run before any
 * click, because it wires both buttons to this fragment and keeps the field. Confirm with an empty
 * field shows a toast and leaves the dialog open; otherwise the optional OnConfirmListener runs
 * and the dialog closes. Close only dismisses.
 */
package com.game.matrix_pixelmoney.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteMockDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated and read on each confirm click.
     */
    private EditText editText;
    private OnConfirmListener confirmListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // requestFeature only works before the window gets its content, and the dialog
            // receives that content after this view is returned.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dlg_invite_mock, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        editText = view.findViewById(R.id.edit);
    }

    /**
     * Describes the onClick execution; it is built once when the class loads and reused for every
     * click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("InviteMockDialogFragment.java", InviteMockDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.InviteMockDialogFragment", "android.view.View", "v", "", "void"), 54);
    }

    // Run by InviteMockClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(InviteMockDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new InviteMockClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // Drops taps that come too soon after the last one, so a double tap cannot confirm twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bottom_btn) {
//        首先输入框是否有填写
            if (TextUtils.isEmpty(editText.getText().toString())){
                ToastUtil.showMessageInCenter(getContext(),"请输入邀请码");
                // Returning here keeps the dialog open so the code can still be typed.
                return;
            }

//        删除并进行监听事件
            if (confirmListener != null){
                confirmListener.onConfirm();
            }

            // The listener runs before the dismiss, while the fragment is still attached.
            dismissAllowingStateLoss();
        } else if (id == R.id.close) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Told only after a confirm click with a non-empty field.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }

}
