/*
 * Shows a reward dialog whose title, subtitle, reward name and icon come from its arguments. Each
 * value that is empty, or an icon id of zero, keeps the layout's default. When the reward name
 * contains the prop keyword or the cash keyword, a link button appears that opens the tool store
 * or the cash home activity. Clicks reach handleClick through the auto-track aspect, and every
 * button it handles dismisses the dialog.
 */
package com.game.matrix_pixelmoney.index;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ToolsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by the static initializer when the class loads, so onClick never finds it null.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initJoinPoints();
    }

    private DialogOnClickListener listener;

    // Builds the static join point for the woven onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("ToolsDialogFragment.java", ToolsDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.index.ToolsDialogFragment",
                        "android.view.View", "v", "", "void"), 112);
    }

    /**
     * Everything goes into the arguments bundle, so it survives recreation. Null strings and a
     * zero resId leave the layout's defaults in place.
     */
    public static ToolsDialogFragment newInstance(String title, String subTitle, String tools, int resId) {
        ToolsDialogFragment bottomFragment = new ToolsDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_sub_title", subTitle);
        bundle.putString("extra_tools", tools);
        bundle.putInt("extra_res_id", resId);
        bottomFragment.setArguments(bundle);
        return bottomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is made transparent and loses its title feature here, before the inflated
        // content is attached, because requestFeature must run before content is set.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dlg_tools, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
        Bundle bundle = getArguments();
        String title = bundle.getString("extra_title");
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = view.findViewById(R.id.title);
            titleTv.setText(title);
        }

        String subTitle = bundle.getString("extra_sub_title");
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleTv = view.findViewById(R.id.subtitle);
            subTitleTv.setText(subTitle);
        }

        String tools = bundle.getString("extra_tools");
        if (!TextUtils.isEmpty(tools)) {
            TextView tv = view.findViewById(R.id.tools_name);
            tv.setText(tools);
        }

        // Zero means no icon override.
        int resId = bundle.getInt("extra_res_id");
        if (resId != 0) {
            ImageView iv = view.findViewById(R.id.tools_ic);
            iv.setImageResource(resId);
        }

        // Without a reward name, neither link button is shown.
        if (TextUtils.isEmpty(tools)) {
            return;
        }

        // These are substring checks, so a name containing both keywords shows both buttons.
        if (tools.contains("喷枪")) {
            TextView myToolsBtn = view.findViewById(R.id.bottom_my_tools_btn);
            myToolsBtn.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("已放入我的道具");
            // Offsets 3 to 7 underline and bold the four characters after the first three. The
            // flags only affect how the span grows when text is inserted at its edges.
            spannableString.setSpan(new UnderlineSpan(), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            myToolsBtn.setText(spannableString);
            myToolsBtn.setOnClickListener(this);
        }

        if (tools.contains("现金")) {
            TextView myCashBtn = view.findViewById(R.id.bottom_my_cash_btn);
            myCashBtn.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("已放入我的余额，可随时提现");
            spannableString.setSpan(new UnderlineSpan(), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            myCashBtn.setText(spannableString);
            myCashBtn.setOnClickListener(this);
        }

    }

    // Body of onClick, invoked through the auto-track aspect
    static final void handleClick(ToolsDialogFragment fragment, View v, JoinPoint joinPoint) {
        // Rapid repeat taps are dropped before any action.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The listener is told before the dialog dismisses. The other two buttons open their
        // activity from the host activity and then dismiss.
        if (id == R.id.bottom_btn) {
            if (fragment.listener != null) {
                fragment.listener.onBottomClick();
            }
            fragment.dismissAllowingStateLoss();
        } else if (id == R.id.bottom_my_tools_btn) {
            ToolStoreActivity.startToolStore(fragment.getActivity());
            fragment.dismissAllowingStateLoss();
        } else if (id == R.id.bottom_my_cash_btn) {
            CashHomeActivity.start(fragment.getActivity());
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Wraps the click in a join point and hands the aspect a closure holding the fragment, the
        // view and the join point; handleClick runs through that closure.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = new Object[]{this, v, joinPoint};
        aspect.aroundClick(new ToolsDialogClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
