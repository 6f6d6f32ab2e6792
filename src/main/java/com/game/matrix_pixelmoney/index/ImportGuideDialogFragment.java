/*
 * Dialog with a bottom button and a close button that reports the user's choice to the
 * DialogOnClickListener passed to newInstance. Clicks pass through the auto-track aspect to
 * onViewClick, which calls the matching listener method, dismisses the dialog and records a stat
 * event. Showing the dialog is recorded as well. The clicked flag links onViewClick to onDismiss.
 * A dismissal with no click before it, such as the back key or a tap outside, still reports
 * onCloseClick, while a click-driven dismissal does not report twice.
 */
package com.game.matrix_pixelmoney.index;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.game.baseutil.DialogOnClickListener;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImportGuideDialogFragment extends DialogFragment implements View.OnClickListener{
    private DialogOnClickListener listener;
    private boolean clicked = false;

    public static ImportGuideDialogFragment newInstance(DialogOnClickListener listener){
        ImportGuideDialogFragment dialogFragment = new ImportGuideDialogFragment();
        // The listener is kept only in a field, not in arguments. A fragment recreated by the
        // system has a null listener, and its callbacks are then skipped.
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        if(window != null) {
            // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Window features have to be requested before content is set on the dialog, which
            // DialogFragment does after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dlg_import_guide,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "import_album_ad_dialog_show");
    }

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("ImportGuideDialogFragment.java", ImportGuideDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.ImportGuideDialogFragment", "android.view.View", "view", "", "void"), 55);
    }

    // Run by ImportGuideClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(ImportGuideDialogFragment host, View view, JoinPoint joinPoint) {
        host.onViewClick(view);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        Object[] state = {this, view, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new ImportGuideClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View view) {
        // Set before the fast-click check. A tap swallowed as too fast still counts as a click, so
        // a later dismissal will not call onCloseClick.
        clicked = true;
        if(ClickUtils.isFastClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.bottom_btn:
                if (listener != null) listener.onBottomClick();
                // The listener runs before dismissal. Because clicked is already true, onDismiss
                // does not call onCloseClick again.
                dismissAllowingStateLoss();
                StatRecorder.recordEvent(StatConst.MATRIX_PATH, "import_album_ad_dialog_bottom_click");
                break;
            case R.id.close:
                if (listener != null) listener.onCloseClick();
                dismissAllowingStateLoss();
                StatRecorder.recordEvent(StatConst.MATRIX_PATH, "import_album_ad_dialog_close_click");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Example: the user presses back without tapping, so clicked is false and onCloseClick
        // fires once. After a tap on close, it has already fired in onViewClick.
        if (!clicked && listener != null) {
            listener.onCloseClick();
        }
    }
}
