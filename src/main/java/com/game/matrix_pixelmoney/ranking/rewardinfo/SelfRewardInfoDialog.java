/*
 * Dialog fragment showing the user's current ranking, finished-work count and past phase results.
 * onViewCreated binds the views, wires the close listener and starts loadSelfRankInfo. The RankApi
 * result reaches showSelfRankInfo on the main thread, and errors become a toast. The request's
 * subscription sits in a CompositeSubscription that onDestroyView clears, and onStart sizes and
 * dims the window on each start.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.commons.NetworkRequestError;
import com.game.matrix_pixelmoney.ranking.api.RankApi;
import com.game.matrix_pixelmoney.ranking.api.UserRankSummary;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SelfRewardInfoDialog extends DialogFragment {

    private ViewGroup historyTitleLayout;
    private TextView historyRankInfoText;
    private TextView selfRankInfoText;
    private TextView selfWorkInfoText;

    /**
     * Holds the in-flight rank request so onDestroyView can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A title-less window has to be requested before the dialog receives its content, which
        // the fragment sets after this view is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_self_reward_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        historyTitleLayout = (ViewGroup) view.findViewById(R.id.history_title_ll);
        historyRankInfoText = (TextView) view.findViewById(R.id.history_rank_info_tv);
        selfRankInfoText = (TextView) view.findViewById(R.id.self_rank_info_tv);
        selfWorkInfoText = (TextView) view.findViewById(R.id.self_work_info_tv);

        // The listener's closure records a close event and dismisses this dialog.
        view.findViewById(R.id.close_iv).setOnClickListener(new SelfRewardInfoDialog$1(this));

        // Loading starts only after the views are bound, because the success callback writes into
        // them.
        loadSelfRankInfo();

        StatRecorder.recordEvent("path_ranking", "ranking_self_dialog_display");
    }

    private void loadSelfRankInfo() {
        // The request is made with the current auth token, and BaseResponseTransformer turns the
        // response into a UserRankSummary stream. observeOn delivers both callbacks on the main
        // thread, so they may update views.
        Subscription subscription = NetHandler.createService(RankApi.class)
                .fetchUserCurrentRank(AccountUtil.getAuthToken())
                .compose(new BaseResponseTransformer<UserRankSummary>())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRankSummary>() {
                    @Override
                    public void call(UserRankSummary userRankSummary) {
                        showSelfRankInfo(userRankSummary);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TLog.e("SelfRewardInfoDialog", "load self rank info error : %s", throwable.getMessage());
                        // A NetworkRequestError shows its own error text. Any other throwable
                        // shows a fixed prompt followed by getMessage().
                        if (throwable instanceof NetworkRequestError) {
                            ToastUtil.showMessage(getContext(), ((NetworkRequestError) throwable).getErrorMsg());
                        } else {
                            ToastUtil.showMessage(getContext(), "加载失败，请重试:" + throwable.getMessage());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void showSelfRankInfo(UserRankSummary userRankSummary) {

        // Stored on every successful load, overwriting the previously saved rank.
        PrefUtil.setKey("key_user_self_current_rank", userRankSummary.getCurrentRank());

        // Locale.CHINA fixes number formatting. For example, a current rank of 12 renders as
        // "12位".
        selfRankInfoText.setText(String.format(Locale.CHINA, "%d位", userRankSummary.getCurrentRank()));
        selfWorkInfoText.setText(String.format(Locale.CHINA, "完成作品%d幅", userRankSummary.getFinishedNum()));

        List<UserRankSummary.RankHistoryEntry> historyEntries = userRankSummary.getHistoryRank();
        // Null and empty history are handled the same way: the history title is hidden and a fixed
        // no-record text replaces the list.
        if (historyEntries == null || historyEntries.isEmpty()) {
            historyTitleLayout.setVisibility(View.GONE);
            historyRankInfoText.setText("无往期打榜记录");
        } else {
            String historyRankText = buildHistoryText(historyEntries);
            historyRankInfoText.setText(historyRankText);
        }
    }

    /**
     * Builds one formatted line per entry, with newlines only between lines and none at the end.
     * Two entries give "line1", a newline, then "line2", and an empty list gives an empty string.
     */
    private String buildHistoryText(List<UserRankSummary.RankHistoryEntry> historyEntries) {
        String historyRankText = "";
        for (UserRankSummary.RankHistoryEntry entry : historyEntries) {
            String item = String.format(Locale.CHINA, "%s：排名%d位 完成作品%d幅",
                    entry.getPhase(), entry.getRank(), entry.getFinishedNum());
            // Every item contains fixed text, so the accumulator is empty only before the first
            // item. That keeps a separator off the front.
            if (TextUtils.isEmpty(historyRankText)) {
                historyRankText += item;
            } else {
                historyRankText += "\n";
                historyRankText += item;
            }
        }
        return historyRankText;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed after super.onStart, once the dialog window exists. The
        // height wraps the content while the width is fixed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(360);
        // The fully transparent background lets the layout's own edges show, and 0.7 dims what
        // lies behind the dialog by 70 percent.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the pending request's callbacks from touching views or getContext()
        // once the view is gone.
        subscriptions.clear();
    }
}
