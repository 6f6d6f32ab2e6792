/*
 * Renders one of several withdrawal messages in a dialog, chosen by the "type" string stored in
 * the arguments. `newInstance` packs the type and any extras into the arguments and keeps the
 * listener in a field. `onCreateView` inflates the layout and binds the views, then
 * `onActivityCreated` reads the type and fills them via `updateContent`. `onResume` sizes the
 * window. Content has to be filled after `onCreateView`, because every setter writes into the
 * bound views.
 */
package com.game.baseutil.withdraw.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.withdraw.model.AlipayInfo;

public class MsgDialogFragment extends DialogFragment {
    private ImageView closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView hintView;
    private View buttonLayout;
    private View coinAmountContainer;
    private TextView coinAmountView;
    private TextView positiveButton;
    private TextView negativeButton;
    private String type;

    /**
     * Kept only in a field, not in the arguments, so a fragment recreated from saved state has no
     * listener until `setListener` runs again.
     */
    DialogOnClickListener listener;

    public static MsgDialogFragment newInstance(String type, Bundle extras) {
        return newInstance(type, extras, null);
    }

    /**
     * Extras are merged into the same bundle as "type". An extra using the key "type" would
     * therefore replace the given type.
     */
    public static MsgDialogFragment newInstance(String type, Bundle extras, DialogOnClickListener listener) {
        Bundle args = new Bundle();
        MsgDialogFragment frag = new MsgDialogFragment();
        args.putString("type", type);
        if (extras != null) {
            args.putAll(extras);
        }
        frag.setArguments(args);
        frag.setListener(listener);

        return frag;
    }

    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // `requestFeature` must run before the dialog's content view is set, which
            // `DialogFragment` does only after `onCreateView` returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.withdraw_frag_msg_dialog, container, false);

        closeButton = view.findViewById(R.id.close);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);

        hintView = view.findViewById(R.id.hint);
        buttonLayout = view.findViewById(R.id.button_layout);
        coinAmountContainer = view.findViewById(R.id.coin_amount_container);
        coinAmountView = view.findViewById(R.id.coin_amount_tv);
        positiveButton = view.findViewById(R.id.positive_btn);
        negativeButton = view.findViewById(R.id.negative_btn);

        closeButton.setOnClickListener(new MsgDialogFragment$1(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        type = arguments.getString("type");
        updateContent();
    }

    /**
     * Window size is applied on every resume. Example: if the screen is 1080px wide and
     * `dp2px(40)` returns 120, the dialog is 1080 - 240 = 840px wide.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // screen width minus a 40dp margin on each side
            wlp.width = DimenHelper.getScreenWidth() - DimenHelper.dp2px(40) * 2;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    /**
     * `type` must be non-null, since switching on a null String throws `NullPointerException`.
     * "coin_cash_withdraw" and any unknown type leave the layout's default content untouched.
     */
    private void updateContent() {
        switch (type) {
            case "coin_cash_wizard":
                setCoinExchangeWizardContent();
                break;
            case "cash_already_withdraw":
                setCashAlreadyWithdrawContent();
                break;
            case "cash_confirm_account":
                setAlipayConfirmContent(type);
                break;
            case "withdraw_failed":
                setWithDrawFailedContent();
                break;
            case "withdraw_reject":
                setWithDrawRejectContent();
                break;
            case "coin_cash_withdraw":
            default:
                break;
        }
    }

    private void setCoinExchangeWizardContent() {
        subtitleView.setText(R.string.withdraw_coin_to_cash_wizard_subtitle);

        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setText("我知道了");
        negativeButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new MsgDialogFragment$2(this));
    }

    /**
     * Expects an `AlipayInfo` under "extra_alipay_info" and reads its account name directly, so
     * that argument must be present. The amount string is shown with a yuan suffix: "1.5" becomes
     * "1.5元", and a missing amount prints "null元".
     */
    private void setAlipayConfirmContent(String type) {
        closeButton.setVisibility(View.VISIBLE);
        titleView.setText("提现到支付宝账号");
        AlipayInfo alipayInfo = (AlipayInfo) getArguments().getSerializable("extra_alipay_info");
        subtitleView.setText(alipayInfo.alipayName);
        subtitleView.setGravity(Gravity.CENTER);

        hintView.setVisibility(View.VISIBLE);
        hintView.setText("更换帐号");
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.parseColor("#2D97FE"));
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) hintView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        hintView.setLayoutParams(params);
        hintView.setPadding(0, 0, 0, 0);
        // Tapping the change-account hint forwards to the listener's `onMidButtonOneClick` and
        // does not dismiss the dialog itself.
        hintView.setOnClickListener(view -> onAccountChangeClick(view));

        coinAmountContainer.setVisibility(View.VISIBLE);
        String coin = getArguments().getString("extra_coin_amount");
        coinAmountView.setText(String.format("%s元", coin));

        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setText("确认提现");
        negativeButton.setVisibility(View.GONE);

        positiveButton.setOnClickListener(new MsgDialogFragment$3(this));
    }

    /**
     * The extras title replaces the layout's title only when non-empty. An empty subtitle falls
     * back to the fixed message saying the previous withdrawal is still under review.
     */
    private void setCashAlreadyWithdrawContent() {
        String title = getArguments().getString("extra_title");
        String subTitle = getArguments().getString("extra_sub_title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
        } else {
            subtitleView.setText("您的上笔提现还在审核中，暂时无法再次提现。请在审核通过后重试。");
        }
        hintView.setVisibility(View.GONE);

        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setText("我知道了");
        negativeButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new MsgDialogFragment$4(this));
    }

    /**
     * The confirm button only dismisses the dialog. `dismissAllowingStateLoss` avoids an exception
     * if the host has already saved its state.
     */
    private void setWithDrawRejectContent() {
        closeButton.setVisibility(View.VISIBLE);
        titleView.setText("未通过");
        subtitleView.setText("存在违规行为，该笔提现无效。");
        subtitleView.setGravity(Gravity.CENTER);
        positiveButton.setText("我知道了");
        positiveButton.setOnClickListener(view -> onRejectConfirm(view));
    }

    private void onRejectConfirm(View view) {
        this.dismissAllowingStateLoss();
    }

    /**
     * Despite the "withdraw now" label, the button only dismisses the dialog and calls no
     * listener.
     */
    private void setWithDrawFailedContent() {
        closeButton.setVisibility(View.VISIBLE);
        titleView.setText("提现失败");
        subtitleView.setText("支付宝账号、姓名、身份证校验失败，请重新提现。");
        subtitleView.setGravity(Gravity.CENTER);
        positiveButton.setText("立即提现");
        positiveButton.setOnClickListener(view -> onFailedConfirm(view));
    }

    private void onFailedConfirm(View view) {
        this.dismissAllowingStateLoss();
    }

    private void onAccountChangeClick(View view) {
        if (this.listener != null) {
            listener.onMidButtonOneClick();
        }
    }

    /**
     * Ignores empty text and any call made before `onCreateView` has bound `subtitleView`. It
     * skips `setText` when the shown text already has the same characters.
     */
    public void setSubtitle(String text) {
        if (!TextUtils.isEmpty(text) && subtitleView != null) {
            if (!TextUtils.equals(text, subtitleView.getText())) {
                subtitleView.setText(text);
            }
        }
    }
}
