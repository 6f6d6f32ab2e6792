/*
 * Shows a seven-day sign-in dialog. onCreateView builds the six grid days and the seventh-day
 * item, onViewCreated fetches the sign state, and bindSignInfo turns that state into per-day
 * statuses that enable the buttons. Tapping today or a passed day stores that day and plays a
 * reward video; when the video closes, a sign request is sent with a timestamp signature. On
 * success the dialog grants a prop or cash reward and refetches the state. Clicks reach
 * handleClick through the auto-track aspect, and all requests share one composite subscription
 * that is cleared with the view.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.index.model.SignInfo;
import com.game.matrix_pixelmoney.index.model.SignParam;
import com.game.matrix_pixelmoney.model.BooleanResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SignDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Filled by the static initializer when the class loads, so onClick never finds it null.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Set only by newInstance as a plain field, so a fragment the system recreates has no
     * listener; every use checks for null.
     */
    private DialogOnClickListener listener;

    private GridLayout gridContainer;
    /**
     * Day items in day order: indices 0 to 5 are the grid items for days 1 to 6, and index 6 is
     * the seventh-day item. bindSignInfo relies on this order when it reads item i for day i + 1.
     */
    private List<View> itemViews;
    private CompositeSubscription subscriptions;

    //0 not_begin; 1 today; 2 passed; 3 signed
    private int[] dayStatuses = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Each helper is created lazily on the first tap of its kind and reused afterwards; the sign
     * and re-sign helpers differ only in the ad constant they are built with.
     */
    private RewardVideoAdHelper signAdHelper;
    private RewardVideoAdHelper reSignAdHelper;

    /**
     * The day the sign request will be for. It is set on tap before the ad plays, then read by the
     * ad callbacks and by the retry in handleSignFailure.
     */
    private int pendingDay;

    /**
     * Set on the first 4002 failure and never cleared, so at most one retry happens per fragment
     * instance.
     */
    private boolean signRetried = false;

    /**
     * Indexed 0 to 5 for days 1 to 6, in step with dayImages and rewardTexts; the seventh day has
     * no entry because its item comes from the layout.
     */
    private static final int[] rewardIcons = new int[]{
            R.drawable.huodong_penqiang_icon,
            R.drawable.cash_ic,
            R.drawable.cash_ic,
            R.drawable.cash_ic,
            R.drawable.cash_ic,
            R.drawable.cash_ic
    };

    private static final int[] dayImages = new int[]{
            R.drawable.sign_day_1,
            R.drawable.sign_day_2,
            R.drawable.sign_day_3,
            R.drawable.sign_day_4,
            R.drawable.sign_day_5,
            R.drawable.sign_day_6
    };

    private static final String[] rewardTexts = new String[]{
            "2",
            "0.01元",
            "0.01元",
            "0.01元",
            "0.01元",
            "0.01元"
    };

    // Builds the static join point for the woven onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("SignDialogFragment.java", SignDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.index.SignDialogFragment",
                        "android.view.View", "v", "", "void"), 268);
    }

    public static SignDialogFragment newInstance(DialogOnClickListener listener) {
        SignDialogFragment signDialogFragment = new SignDialogFragment();
        signDialogFragment.listener = listener;
        return signDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.hideTitle();
        View view = inflater.inflate(R.layout.dlg_index_sign, null);
        gridContainer = view.findViewById(R.id.grid_container);
        // Three columns by two rows hold the six grid days; the seventh day is a separate view in
        // the layout.
        gridContainer.setColumnCount(3);
        gridContainer.setRowCount(2);
        itemViews = new ArrayList<>();
        // The leftover width after both side paddings and three item widths is split across the
        // two gaps between columns. For example, a width of 300, sides of 30 and items of 70 give
        // 300 - 60 - 210 = 30, so each gap gets 15.
        int padding = DimenHelper.getDimen(R.dimen.dimen_305) - DimenHelper.getDimen(R.dimen.dimen_32) * 2 - DimenHelper.getDimen(R.dimen.dlg_sign_item_width) * 3;
        int marginRight = padding / 2;
        for (int i = 0; i < 6; i++) {
            View item = inflater.inflate(R.layout.dlg_sign_item, null);
            itemViews.add(item);
            ImageView rewardIcon = item.findViewById(R.id.sign_reward_iv);
            rewardIcon.setImageResource(rewardIcons[i]);
            ImageView day = item.findViewById(R.id.sign_day_iv);
            day.setImageResource(dayImages[i]);
            TextView point = item.findViewById(R.id.sign_reward_number);
            point.setText(rewardTexts[i]);
            View btn = item.findViewById(R.id.sign_btn);
            // Buttons stay disabled and have no click listener until bindSignInfo sets both from
            // the fetched statuses.
            btn.setEnabled(false);
            // The tag is the 1-based day, which handleClick uses directly as an index into
            // dayStatuses.
            btn.setTag(i + 1);
            LinearLayout.LayoutParams Params =
                    new LinearLayout.LayoutParams(DimenHelper.getDimen(R.dimen.dlg_sign_item_width), (int) DimenHelper.getDimen(R.dimen.dimen_96));

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(Params);
            params.bottomMargin = DimenHelper.getDimen(R.dimen.dimen_19);
            // Only the first two columns of each row (items 0, 1, 3 and 4) get a right margin, so
            // the third column sits flush.
            if (i == 0 || i == 1 || i == 3 || i == 4) {
                params.rightMargin = (int) marginRight;
            }
            gridContainer.addView(item, params);
        }

        // The seventh-day item is taken from the dialog layout rather than inflated. It hides its
        // background, reward text, icon and bottom line, and starts disabled like the others.
        View item = view.findViewById(R.id.sign_day_7);
        itemViews.add(item);
        View btn = item.findViewById(R.id.sign_btn);
        btn.setTag(7);
        item.findViewById(R.id.sign_item_bg).setVisibility(View.GONE);
        item.findViewById(R.id.sign_reward_number).setVisibility(View.GONE);
        item.findViewById(R.id.sign_reward_iv).setVisibility(View.GONE);
        item.findViewById(R.id.sign_bottom_line).setVisibility(View.GONE);
        item.findViewById(R.id.sign_btn).setEnabled(false);

        // Must exist before onViewCreated calls fetchSignInfo, which adds its subscription here.
        subscriptions = new CompositeSubscription();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // Unsubscribes pending fetch and sign requests so their callbacks do not touch
            // destroyed views; clear leaves the composite usable for a later view.
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so the dialog closes only through the close button or the failure paths
        // that dismiss it.
        setCancelable(false);
        view.findViewById(R.id.close).setOnClickListener(this);

        fetchSignInfo();

        StatRecorder.recordEvent("path_sign", "sign_dialog_show");
    }

    private void fetchSignInfo() {
        IndexApi api = NetHandler.createService(IndexApi.class);
        // Results are observed on the main thread because every callback updates views or shows
        // dialogs.
        Subscription subscription = api.fetchSignInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SignInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("pixelmoney", "SignDialogFragment fetchData onError: %s", e.getMessage());
                        e.getMessage();
                        bindSignInfo(null);
                    }

                    @Override
                    public void onNext(BaseResponse<SignInfo> response) {
                        // Only a non-null response with code 2000 and a result counts as success.
                        // Anything else, like a network error, goes to bindSignInfo(null), which
                        // shows a toast and closes the dialog.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bindSignInfo(response.result);
                            updateSignPrompt(response.result.signedList.size());
                        } else {
                            bindSignInfo(null);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Both checks use the count read at the start, so writing 1 in the first branch does not feed
     * the second. For example, a stored 5 gives diff 2 and stores 2, a stored 4 stores 3, and a
     * count of 3 or less is left unchanged.
     */
    private void updateSignPrompt(int passed) {
        long firstInstallTime = PrefUtil.getKeyLong("tp_first_install_time_20200313", 0);
        int showSignCount = PrefUtil.getKeyInt("key_show_sign_dialog_count", 0);
        // On the install day, when no show has been recorded yet, the count is set to 1 and the
        // current time is stored.
        if (DateUtils.isToday(firstInstallTime) && showSignCount == 0) {
            PrefUtil.setKey("key_show_sign_dialog_count", 1);
            PrefUtil.setKey("key_show_sign_dialog_last_time", System.currentTimeMillis());
        }
        int diff = 7 - showSignCount;
        if (showSignCount > diff) {
            PrefUtil.setKey("key_show_sign_dialog_count", diff);
        }

    }

    private void bindSignInfo(SignInfo signInfo) {
        // With the debug flag on, the fetched data is replaced by sample data: today is day 7, and
        // days 1 and 3 are signed.
        if (DebugConfig.debugEnabled) {
            signInfo = new SignInfo();
            signInfo.today = 7;
            List<Integer> signed = new ArrayList<>();
            signed.add(1);
            signed.add(3);
            signInfo.signedList = signed;
        }

        if (signInfo == null) {
            ToastUtil.showMessageInCenter(getContext(), "请求签到信息失败，请稍候重试");
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCloseClick();
            }
            return;
        }

        // A signed day wins first, then today, then earlier days count as passed, and later days
        // stay not begun. For example, today 4 with signed [1, 3] gives days 1 to 7 the statuses
        // 3, 2, 3, 1, 0, 0, 0.
        for (int i = 0; i < 7; i++) {
            int today = 0;
            if (signInfo.signedList.contains(i + 1)) {
                today = 3;
            } else if (signInfo.today == i + 1) {
                today = 1;
            } else if (i + 1 <= signInfo.today) {
                today = 2;
            }
            // dayStatuses is offset by one so the button tag can index it directly; slot 0 stays
            // unused.
            dayStatuses[i + 1] = today;
            View item = itemViews.get(i);
            // Signed days are enabled too, but handleClick acts only on statuses 1 and 2.
            boolean enable = today != 0;
            View btn = item.findViewById(R.id.sign_btn);
            TLog.i("pixelmoney", "%s %s", i, enable);

            btn.setEnabled(enable);
            btn.setOnClickListener(this);

            // Status 1 leaves the text and video views as the layout has them; status 0 buttons
            // are just disabled.
            if (today == 3) {
                item.findViewById(R.id.done).setVisibility(View.VISIBLE);
                item.findViewById(R.id.sign_text).setVisibility(View.GONE);
                item.findViewById(R.id.sign_video).setVisibility(View.GONE);
            } else if (today == 2) {
                // This event is recorded once per passed day on every bind, including the refetch
                // after a reward.
                StatRecorder.recordEvent("path_sign", "sign_passed_btn_show");
                item.findViewById(R.id.done).setVisibility(View.GONE);
                item.findViewById(R.id.sign_text).setVisibility(View.VISIBLE);
                TextView signText = item.findViewById(R.id.sign_text);
                signText.setText("补签");
                item.findViewById(R.id.sign_video).setVisibility(View.VISIBLE);
            }
        }
    }

    // Body of onClick, invoked through the auto-track aspect
    static final void handleClick(SignDialogFragment fragment, View view, JoinPoint joinPoint) {
        // Rapid repeat taps are dropped before any action.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.close) {
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onCloseClick();
            }
        } else if (id == R.id.sign_btn) {
            Object tag = view.getTag();
            // Unboxes the Integer day set in onCreateView, from 1 to 7.
            int day = (int) tag;
            int status = fragment.dayStatuses[day];
            TLog.i("pixelmoney", "sign item click: %s, status: %s", day, status);
            // Today plays the sign ad and a passed day plays the re-sign ad. pendingDay is stored
            // first because the ad callback reads it. Statuses 0 and 3 do nothing.
            if (status == 1) {
                StatRecorder.recordEvent("path_sign", "sign_today");
                fragment.pendingDay = day;
                fragment.playSignAd(view);
            } else if (status == 2) {
                StatRecorder.recordEvent("path_sign", "sign_passed_day");
                fragment.pendingDay = day;
                fragment.playReSignAd(view);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Wraps the click in a join point and hands the aspect's aroundClick a closure holding the
        // fragment, the view and the join point; handleClick runs through that closure.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.aroundClick(new SignDialogClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The sign request is not sent here; it is sent from the helper's onVideoClosed callback.
     */
    private void playSignAd(View view) {
        if (signAdHelper == null) {
            initSignAdHelper();
        }
        signAdHelper.startRewardAD(view, null);
    }

    private void playReSignAd(View view) {
        if (reSignAdHelper == null) {
            initReSignAdHelper();
        }
        reSignAdHelper.startRewardAD(view, null);
    }

    /**
     * Sends the sign request for day with a signature computed from the request path and the
     * timestamp in seconds. The ad callbacks pass server time, and the retry passes device time.
     */
    private void gotoSign(int day, long timestamp) {
        SignParam param = new SignParam();
        param.day = day;

        String sign = NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/signin", String.valueOf(timestamp));

        IndexApi api = NetHandler.createService(IndexApi.class);
        Subscription subscription = api.signIn(AccountUtil.getAuthToken(), sign,
                timestamp,
                param)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("pixelmoney", "gotoSign onError: %s", e.getMessage());
                        if (DebugConfig.debugEnabled) {
                            // On a network error with the debug flag on, the cash reward is
                            // granted as if signing had succeeded.
                            grantSignReward(2);
                        } else {
                            e.printStackTrace();
                            // Passing null means handleSignFailure cannot match 4002, so a network
                            // error closes the dialog without retrying.
                            handleSignFailure(null);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> response) {
                        // Success needs code 2000, a result and a true res. Day 1 grants reward
                        // type 1 and days 2 to 7 grant type 2, then the listener is told.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            if (response.result.res) {
                                Map<String, Object> m = new HashMap<>();

                                m.put("event", "sign_suc");
                                m.put("day", day);
                                StatRecorder.record("path_sign", m);

                                grantSignReward(day == 1 ? 1 : 2);
                                if (listener != null) {
                                    listener.onMidButtonThreeClick();
                                }
                            } else {
                                handleSignFailure(response);
                            }
                        } else {
                            handleSignFailure(response);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void handleSignFailure(BaseResponse<BooleanResult> response) {
        // A first 4002 retries pendingDay once with a fresh device-clock timestamp. A second 4002
        // shows the server-verification toast, and any other failure shows the generic toast; both
        // close the dialog and notify the listener.
        boolean signError = response != null && response.resultCode == 4002;
        if (signError && !signRetried) {
            StatRecorder.recordEvent("path_tech", "retry_sign_for_sign_error");
            signRetried = true;
            gotoSign(pendingDay, System.currentTimeMillis() / 1000);
        } else {
            if (signError) {
                StatRecorder.recordEvent("path_tech", "retry_sign_for_sign_step_2_error");
                ToastUtil.showMessageInCenter(getContext(), "服务器验证失败，请稍候重试");
            } else {
                ToastUtil.showMessageInCenter(getContext(), "签到失败，请稍候重试");
            }
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

    /**
     * The parameter is a reward type rather than a day: 1 shows the prop dialog and sends the
     * prop, 2 shows the cash dialog, and any other value only refetches.
     */
    private void grantSignReward(int day) {
        // Refetching rebinds the statuses so the newly signed day shows as done.
        fetchSignInfo();
        if (day == 1) {
            ToolsDialogFragment toolsDialogFragment = ToolsDialogFragment.newInstance(null, null, "喷枪 ×2", R.drawable.huodong_penqiang_icon);
            // Added as a child of this dialog with commitAllowingStateLoss, so committing after
            // the state has been saved does not throw.
            getChildFragmentManager().beginTransaction().add(toolsDialogFragment, "sign")
                    .commitAllowingStateLoss();
            GamePropsCountHelper.getInstance().sendProp(0, 2);
        } else if (day == 2) {
            ToolsDialogFragment toolsDialogFragment = ToolsDialogFragment.newInstance(null, null, "0.01元现金", R.drawable.cash_ic);
            getChildFragmentManager().beginTransaction().add(toolsDialogFragment, "sign")
                    .commitAllowingStateLoss();
        }
    }

    private void initSignAdHelper() {
        signAdHelper = new RewardVideoAdHelper(getContext(), Constants.AD_SIGN_TU);
        signAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List ids) {
                // A close that arrives after the activity is gone starts no request.
                if (false == ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                TLog.e("pixelmoney", "onVideoClosed in");
                // Uses server time in seconds as the signed timestamp.
                gotoSign(pendingDay, ServerTimeManager.getInst().currentTimeMillis() / 1000);
            }

            @Override
            public void onVideoFull(View view, List ids) {
                if (false == ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                TLog.e("pixelmoney", "onVideoFull in");
            }

            // A failed video leaves the day unsigned and the dialog open, with no message.
            @Override
            public void onVideoFailed(View view, List ids) {
            }
        });

    }

    private void initReSignAdHelper() {
        // Same callbacks as the sign helper; only the ad constant differs.
        reSignAdHelper = new RewardVideoAdHelper(getContext(), Constants.AD_RE_SIGN_TU);
        reSignAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List ids) {
                if (false == ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                TLog.e("pixelmoney", "onVideoClosed in");
                gotoSign(pendingDay, ServerTimeManager.getInst().currentTimeMillis() / 1000);
            }

            @Override
            public void onVideoFull(View view, List ids) {
                if (false == ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                TLog.e("pixelmoney", "onVideoFull in");
            }

            @Override
            public void onVideoFailed(View view, List ids) {
            }
        });
    }
}
