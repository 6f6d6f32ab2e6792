/*
 * Runs the Alipay withdrawal page. It shows the amount passed in through newInstance and loads the
 * user's Alipay account as soon as the view exists. On the withdraw button it sends the user
 * either to the account editor or to a confirm dialog. Confirming in that dialog calls
 * submitWithdraw, which shows a progress overlay, arms a 20000 ms TimeoutTask and posts the
 * request. The fields alipayQuery, amount, confirmDialog, timeoutTask and withdrawSubscription
 * carry this state between the steps, and success, timeout or a failed account load close the
 * activity.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.webview.WebViewLauncher;
import com.game.baseutil.withdraw.MoneyFormatter;
import com.game.baseutil.withdraw.WithdrawApi;
import com.game.baseutil.withdraw.WithdrawEditAlipayActivity;
import com.game.baseutil.withdraw.WithdrawParam;
import com.game.baseutil.withdraw.WithdrawQuestionActivity;
import com.game.baseutil.withdraw.model.AlipayInfo;
import com.game.baseutil.withdraw.model.AlipayQueryResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static description of onClick's execution, built once in the static block and handed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("WithdrawFragment.java", WithdrawFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.view.WithdrawFragment", "android.view.View", "view",
                        "", "void"), 170);
    }
    private View alipayView;
    private View wechatView;
    private View alipayAccountView;
    private View wechatAccountView;
    private View withdrawButton;

    private int payChannel = 1;
    private AppCompatCheckBox agreeCheckBox;
    TextView privacyHintView;
    private TextView coinAmountView;
    private KProgressHUD progressHud;
    /**
     * Scheduled before the request starts but fires only 20000 ms later, by which time
     * withdrawSubscription has been set for it to unsubscribe.
     */
    private TimeoutTask timeoutTask;
    private Subscription withdrawSubscription;
    /**
     * Created once and reused, so repeated withdraw taps update one dialog instead of stacking new
     * ones.
     */
    private MsgDialogFragment confirmDialog;
    /**
     * Null until loadAlipayAccount succeeds or the editor returns an account; an empty alipayName
     * is treated as no account, and accountStatus 0 leads to the failed-check dialog.
     */
    private AlipayQueryResponse alipayQuery;
    private int amount;
    private boolean amountLoaded;
    private boolean isSubmitting;

    /**
     * The amount is stored boxed under "extra_amount"; onActivityCreated reads it back with
     * getInt, which unboxes it.
     */
    public static WithdrawFragment newInstance(int amount) {
        Bundle b = new Bundle();
        b.putSerializable("extra_amount", amount);
        WithdrawFragment frag = new WithdrawFragment();
        frag.setArguments(b);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.withdraw_frag, container, false);
        alipayView = ret.findViewById(R.id.alipay);
        wechatView = ret.findViewById(R.id.wechat);
        alipayAccountView = ret.findViewById(R.id.alipay_account);
        wechatAccountView = ret.findViewById(R.id.wechat_account);

        privacyHintView = (TextView) ret.findViewById(R.id.read_privacy_hint);
        agreeCheckBox = (AppCompatCheckBox) ret.findViewById(R.id.frag_withdraw_agree_checkbox);
        // The agreement box starts checked, so the withdraw button passes that check until the
        // user unchecks it.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new WithdrawFragment$1(this));

        TextView agreeTextView = (TextView)ret.findViewById(R.id.frag_withdraw_agree_protocol);
        SpannableString s = new SpannableString("我已阅读并同意《提现协议》");
        // Only the bracketed agreement title is clickable: the text has 13 characters and the span
        // covers indexes 7 to 13, the last six.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewLauncher.openUrl("http://cdn.example/withdraw.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link text without the default underline.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the press color on the link.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTextView.setHighlightColor(Color.TRANSPARENT);
        agreeTextView.setText(s);

        // The channel views, the withdraw button and the question entry all share onClick, which
        // tells them apart by view id.
        alipayView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        withdrawButton = ret.findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);
        ret.findViewById(R.id.question).setOnClickListener(this);
        coinAmountView = (TextView) ret.findViewById(R.id.coin_amount_tv);
        return ret;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the account query as soon as the view exists; until it answers, alipayQuery stays
        // null and a withdraw tap opens the account editor.
        loadAlipayAccount();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Reads the amount stored by newInstance; this runs after onViewCreated, so coinAmountView
        // is already bound.
        int amount = bundle.getInt("extra_amount");
        showAmount(amount);
    }

    /**
     * Saves the amount used by later confirm dialogs and submits, shows it through
     * MoneyFormatter.formatCents, and preselects Alipay, the only account type submitWithdraw
     * sends.
     */
    private void showAmount(int amount) {
        this.amount = amount;
        amountLoaded = true;
        isSubmitting = false;
        coinAmountView.setText(MoneyFormatter.formatCents(this.amount));

        alipayView.setSelected(true);
    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(WithdrawFragment owner, View view, JoinPoint joinPoint) {
        owner.onViewClick(view);
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View view) {
        AutoTrackAspect.aspectOf().aroundOnClick(new WithdrawClickInvoker(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Ignores fast repeat taps, then acts by view id; ids without a branch do nothing.
     */
    private void onViewClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.alipay) {
            // Selecting Alipay clears the WeChat selection; tapping Alipay when it is already
            // selected only shows a toast.
            if (!alipayView.isSelected()) {
                wechatView.setSelected(false);
                alipayView.setSelected(true);
            } else {
                ToastUtil.showMessage(getContext(), "目前仅支持提现到支付宝");
            }
        } else if (id == R.id.withdraw_btn) {
            // The withdraw button checks, in order, the agreement box, the network, then the
            // loaded account; each failed check stops with a toast or a redirect.
            if (!agreeCheckBox.isChecked()) {
                ToastUtil.showMessage(getContext(), "提现需阅读并同意提现协议");
                return;
            }

            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.showMessage(getContext(), "当前网络连接有问题，请检查再试试");
                return;
            }

            StatRecorder.recordEvent("path_payment", "withdraw_page_withdraw_button_click");
            // No answer yet and an empty name both go to the editor, whose result comes back in
            // onActivityResult under request code 125.
            if (alipayQuery == null || TextUtils.isEmpty(alipayQuery.alipayName)) {
                //没有支付宝账号
                openAlipayEdit();
            } else {
                // With accountStatus 0 a dialog is shown whose bottom button opens the editor
                // instead of going on to the confirm dialog.
                if (alipayQuery.accountStatus == 0) {
                    showAlreadyWithdrawDialog("支付宝账号信息校验失败", new DialogOnClickListener() {
                        @Override
                        public void onBottomClick() {
                            openAlipayEdit();
                        }
                    });
                } else {
                    // Any other status goes straight to the confirm dialog with the page amount.
                    showConfirmDialog(amount, AlipayInfo.generate(alipayQuery));
                }
            }
        } else if (id == R.id.question) {
            WithdrawQuestionActivity.start(getContext());
        }
    }

    /**
     * Sends one withdrawal request for amount through WithdrawApi with the auth token. The overlay
     * and the timeout start before the request, and each path after showProgress ends in
     * hideProgress, which also cancels the timeout.
     */
    private void submitWithdraw(final int amount) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), "当前网络连接有问题，请检查再试试");
            return;
        }

        showProgress();

        timeoutTask = new TimeoutTask();
        // Armed before the request so a call that never answers still ends after 20000 ms.
        UiThreadExecutor.execute(timeoutTask, 20000);

        WithdrawParam param = new WithdrawParam();
        // The account type is fixed to Alipay whatever channel view is selected.
        param.accountType = "alipay";
        param.amount = amount;

        withdrawSubscription = NetHandler.createService(WithdrawApi.class).requestWithdraw(AccountUtil.getAuthToken(), param)
                .subscribeOn(BackgroundExecutor.postui()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                               @Override
                               public void call(BaseResponse baseResponse) {
                                   // Only resultCode 2000 counts as success; a null body or any
                                   // other code puts that code, or "null" for no body, into the
                                   // toast and leaves the page open.
                                   if (baseResponse == null || baseResponse.resultCode != 2000) {
                                       ToastUtil.showMessageInCenter(getContext(), String.format("提现失败%s，请稍候重试", baseResponse == null ? "null" : baseResponse.resultCode));
                                       hideProgress();
                                   } else {
                                       // 成功
                                       // The answer is in, so the timeout can no longer close the
                                       // page before the result page opens.
                                       UiThreadExecutor.removeCallbacks(timeoutTask);
                                       // The result page opens 2000 ms later, the overlay stays up
                                       // until then, and this activity then finishes.
                                       UiThreadExecutor.execute(() -> {
                                           WithdrawResultNavigator.openResultPage(getContext());
                                           hideProgress();

                                           getActivity().finish();
                                       }, 2000);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String msg = throwable.getMessage();

                                // A message containing "HTTP 504" gets its own timeout toast; an
                                // empty or null message falls through to the generic network
                                // toast.
                                if (!TextUtils.isEmpty(msg) && msg.contains("HTTP 504")) {
                                    ToastUtil.showMessageInCenter(getContext(), "提现超时，请稍候再试，错误码504");
                                } else {
                                    ToastUtil.showMessageInCenter(getContext(), "提现失败，请检查网络");
                                }
                                TLog.e("withdraw", "withdraw onError: %s", msg);
                                throwable.printStackTrace();

                                hideProgress();
                            }
                        });
    }

    /**
     * Request code 125 ties the editor's result to the branch in onActivityResult.
     */
    final void openAlipayEdit() {
        Intent intent = new Intent(getActivity(), WithdrawEditAlipayActivity.class);
        startActivityForResult(intent, 125);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the editor result into alipayQuery, then reopens the confirm dialog when there is
        // a usable account.
        if (requestCode == 125) {
            AlipayInfo info = null;
            // A canceled editor or a missing intent leaves info null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                info = (AlipayInfo) data.getSerializableExtra("extra_zhifubao_info");
            }

            // No query and no info shows a toast and stops. Info present, with or without a query,
            // sets status 1 and the new name. A status 0 query with no info stops silently, and a
            // nonzero status with an empty name shows the toast. Example: alipayQuery null plus a
            // returned name builds a new response with status 1, then the confirm dialog opens.
            if (alipayQuery == null) {
                if (info == null) {
                    ToastUtil.showMessageInCenter(getContext(), "请填写合法的支付宝帐号信息再提现");
                    return;
                } else {
                    alipayQuery = new AlipayQueryResponse();
                    alipayQuery.accountStatus = 1;
                    alipayQuery.alipayName = info.alipayName;
                }
            } else {
                if (info != null) {
                    alipayQuery.accountStatus = 1;
                    alipayQuery.alipayName = info.alipayName;
                } else if (alipayQuery.accountStatus == 0) {
                    return;
                } else {
                    if (TextUtils.isEmpty(alipayQuery.alipayName)) {
                        ToastUtil.showMessageInCenter(getContext(), "请填写合法的支付宝帐号信息再提现");
                        return;
                    }
                }
            }

            showConfirmDialog(amount, AlipayInfo.generate(alipayQuery));
        }
    }


    /**
     * Any error, a null body, a code other than 2000 or a null result shows a toast and finishes
     * the activity; onCompleted does nothing.
     */
    private void loadAlipayAccount() {
        NetHandler.createService(WithdrawApi.class).getAlipayAccount(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AlipayQueryResponse>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   ToastUtil.showMessageInCenter(getContext(), "请求支付宝账号出错，请稍候重试");
                                   getActivity().finish();
                               }

                               @Override
                               public void onNext(BaseResponse<AlipayQueryResponse> res) {
                                   if (res == null || res.resultCode != 2000 || res.result == null) {
                                       ToastUtil.showMessageInCenter(getContext(), "请求支付宝账号出错，请稍候重试");
                                       getActivity().finish();
                                   } else {
                                       // Kept as returned; onViewClick and onActivityResult decide
                                       // from its alipayName and accountStatus.
                                       alipayQuery = res.result;
                                   }
                               }
                           }
                );
    }

    /**
     * Adds the dialog when it is not attached yet; when it is, only its subtitle and arguments are
     * replaced with the new name and amount.
     */
    private void showConfirmDialog(int amount, AlipayInfo alipayInfo) {
        TLog.i("withdraw", "showWithdrawDialog: %s, %s", amount, alipayInfo);
        if (confirmDialog == null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_coin_amount", MoneyFormatter.formatCents(amount));
            bundle.putSerializable("extra_alipay_info", alipayInfo);
            // dialogListener is passed in, so the dialog buttons lead back to submitWithdraw or
            // openAlipayEdit.
            confirmDialog = MsgDialogFragment.newInstance("cash_confirm_account", bundle, dialogListener);
        }

        if (!confirmDialog.isAdded()) {
            if (getChildFragmentManager() != null) {
                StatRecorder.recordEvent("path_payment", "withdraw_confirm_dialog_show");
                // commitAllowingStateLoss lets the add go through even after the state was saved,
                // at the cost of the dialog not being restored with it.
                getChildFragmentManager().beginTransaction().add(confirmDialog, "cash_confirm_account").commitAllowingStateLoss();
            }
        } else {
            confirmDialog.setSubtitle(alipayInfo.alipayName);

            Bundle bundle = new Bundle();
            bundle.putString("type", "cash_confirm_account");
            bundle.putString("extra_coin_amount", MoneyFormatter.formatCents(amount));
            bundle.putSerializable("extra_alipay_info", alipayInfo);
            confirmDialog.setArguments(bundle);
        }
    }

    /**
     * Button handlers of the confirm dialog; submit uses the page's amount field, the change
     * button reopens the editor, and close only records an event.
     */
    private DialogOnClickListener dialogListener = new DialogOnClickListener() {
        @Override
        public void onBottomClick() {
            StatRecorder.recordEvent("path_payment", "withdraw_confirm_dialog_submit_button_click");
            submitWithdraw(amount);
        }

        @Override
        public void onMidButtonOneClick() {
            StatRecorder.recordEvent("path_payment", "withdraw_confirm_dialog_change_alipay_button_click");
            openAlipayEdit();
        }

        @Override
        public void onCloseClick() {
            StatRecorder.recordEvent("path_payment", "withdraw_confirm_dialog_close_button_click");
        }
    };

    /**
     * A new dialog is made on each call, unlike the reused confirm dialog.
     */
    private void showAlreadyWithdrawDialog(String errMsg, DialogOnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_sub_title", errMsg);
        MsgDialogFragment dialog = MsgDialogFragment.newInstance("cash_already_withdraw", bundle, listener);
        if (getChildFragmentManager() != null) {
            getChildFragmentManager().beginTransaction().add(dialog, "cash_already_withdraw").commitAllowingStateLoss();
        }
    }


    /**
     * Runs 20000 ms after submit unless hideProgress or the success answer cancels it; it gives up
     * on the request, whose late answer is then ignored, and closes the activity.
     */
    class TimeoutTask implements Runnable {
        @Override
        public void run() {
            TLog.i("withdraw", "withdraw timeout");
            // Unsubscribing drops the late answer, so neither the success nor the failure callback
            // runs after this.
            withdrawSubscription.unsubscribe();
            ToastUtil.showMessage(getContext(), "提现超时，请稍候再试试");
            hideProgress();

            getActivity().finish();
        }
    }

    /**
     * The overlay is built once and reused; it cannot be canceled by the user, so only
     * hideProgress removes it.
     */
    private void showProgress() {
        if (progressHud == null) {
            progressHud = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请求中...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

        progressHud.show();
    }

    /**
     * Also cancels a pending TimeoutTask, so after a failure answer the page stays open instead of
     * closing 20000 ms after submit.
     */
    private void hideProgress() {
        if (progressHud != null) {
            // A failing dismiss is logged and swallowed so the timeout below is still removed.
            try {
                progressHud.dismiss();
            } catch (Exception e) {
                Log.i("withdraw","!!!!!!!!!!!!!!!!!dismiss dialog crash " + e.getMessage());
                e.printStackTrace();
            }
        }

        if (timeoutTask != null) {
            UiThreadExecutor.removeCallbacks(timeoutTask);
        }
    }


}
