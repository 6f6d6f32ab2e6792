/*
 * Builds the home-screen header: avatar, nickname, cash balance, sign-in icon, a settings popup
 * and entrances to the task, ranking, store, gashapon and cash screens. Each onResume runs
 * refreshData. A logged-out user sees values cached in PrefUtil. A logged-in user gets a home-info
 * request and a rank request. Both requests are held in a CompositeSubscription that onDestroyView
 * clears. Home-info results pass through applyIndexInfo into updateHeaderViews, and that path may
 * open the daily sign dialog. Closing that dialog checks for remaining gashapon draws. Clicks pass
 * through the auto-track aspect before onViewClick, which requires login for every control except
 * settings.
 */
package com.game.matrix_pixelmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.CircleImageView;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.baseutil.withdraw.MoneyFormatter;
import com.game.baseutil.withdraw.WithdrawConstants;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;
import com.game.matrix_pixelmoney.gashapon.data.GashaponDataHelper;
import com.game.matrix_pixelmoney.gashapon.dialog.GashaponEntranceDialog;
import com.game.matrix_pixelmoney.index.DebugConfig;
import com.game.matrix_pixelmoney.index.IndexApi;
import com.game.matrix_pixelmoney.index.LoginHintDialogFragment;
import com.game.matrix_pixelmoney.index.SettingPopup;
import com.game.matrix_pixelmoney.index.SignDialogFragment;
import com.game.matrix_pixelmoney.index.model.DataNotifyEvent;
import com.game.matrix_pixelmoney.index.model.IndexInfoResult;
import com.game.matrix_pixelmoney.index.model.NotifyLoginParam;
import com.game.matrix_pixelmoney.index.model.UserInfo;
import com.game.matrix_pixelmoney.ranking.RankingActivity;
import com.game.matrix_pixelmoney.ranking.api.RankApi;
import com.game.matrix_pixelmoney.ranking.api.UserRankSummary;
import com.game.matrix_pixelmoney.secretbook.SecretBookActivity;
import com.game.matrix_pixelmoney.task.DailyTaskActivity;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;
import com.game.matrix_pixelmoney.withdraw.MyCashActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MainHeaderFragment extends Fragment implements View.OnClickListener {
    private View headerView;
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView cashView;
    private View noLoginAvatarView;
    private ImageView signView;
    private View settingView;
    /**
     * Holds the home-info, rank and gashapon requests so onDestroyView can unsubscribe them at
     * once; it is created in onCreateView, so refreshData must not run before that.
     */
    private CompositeSubscription subscriptions;
    /**
     * The result last drawn by updateHeaderViews, either server data or the cached defaults.
     */
    private IndexInfoResult indexInfo;
    /**
     * Login state captured when the view is created; the automatic sign dialog only opens for
     * users who were already logged in at that moment, not for those who log in afterwards.
     */
    private boolean wasLoggedIn;
    /**
     * Created lazily by openCashPage and unregistered in onDestroyView; null means no receiver has
     * been registered for this fragment.
     */
    private FloatBallReceiver floatBallReceiver;
    /**
     * Shared by both sign-dialog paths: the dialog's third middle button reloads the header, and
     * closing it checks whether gashapon draws remain.
     */
    private DialogOnClickListener dialogClickListener = new DialogOnClickListener() {
        @Override
        public void onMidButtonThreeClick() {
            refreshData();
        }

        @Override
        public void onCloseClick() {
            super.onCloseClick();
            checkGashaponReward();
        }
    };
    /**
     * Counts logged-in requests sent by refreshData; applyIndexInfo reads it when a response
     * arrives, so only a response seen while the count is exactly 1 can open the sign dialog
     * automatically.
     */
    private int fetchCount = 0;
    /**
     * Keeps the sign-icon show event to one record per fragment instance.
     */
    private boolean signShown = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subscription container must exist before onResume calls refreshData, which adds to
        // it.
        headerView = inflater.inflate(R.layout.main_header_frag, null);
        subscriptions = new CompositeSubscription();
        // Paired with unregisterListener in onDestroyView so a login after the view is gone does
        // not refresh dead views.
        AccountUtil.registerListener(accountListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WithdrawConstants.CASH_CHANGED_ACTION);
        wasLoggedIn = AccountUtil.isLogged();
        return headerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every entrance, and the avatar, name, cash, sign and setting views below, routes to
        // onClick and from there to onViewClick.
        view.findViewById(R.id.daily_task_entrance).setOnClickListener(this);
        view.findViewById(R.id.money_miji_entrance).setOnClickListener(this);
        view.findViewById(R.id.gashapon_entrance).setOnClickListener(this);
        view.findViewById(R.id.goto_practice).setOnClickListener(this);
        view.findViewById(R.id.tools_entrance).setOnClickListener(this);
        view.findViewById(R.id.rank_entrance).setOnClickListener(this);
        view.findViewById(R.id.cash_home_entrance).setOnClickListener(this);
        avatarView = (CircleImageView)view.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.notify_container).setOnClickListener(this);
        noLoginAvatarView = view.findViewById(R.id.avatar_no_login);
        noLoginAvatarView.setOnClickListener(this);
        nickNameView = (TextView)view.findViewById(R.id.nick_name);
        nickNameView.setOnClickListener(this);
        cashView = (TextView)view.findViewById(R.id.cash_tv);
        cashView.setOnClickListener(this);
        signView = (ImageView)view.findViewById(R.id.sign);
        signView.setOnClickListener(this);
        settingView = view.findViewById(R.id.setting);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a cash or task screen shows updated balance
        // and sign state.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null){
            // Unsubscribes pending requests so their callbacks do not update views after the view
            // is destroyed.
            subscriptions.clear();
        }
        AccountUtil.unregisterListener(accountListener);
        if (floatBallReceiver != null){
            // Any exception from unregistering is swallowed so the rest of teardown is not
            // interrupted.
            try {
                getActivity().unregisterReceiver(floatBallReceiver);
            }catch (Exception e){

            }
        }
    }

    /**
     * Static join-point description of onClick, built once in the static block and reused for
     * every click.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("MainHeaderFragment.java", MainHeaderFragment.class);
        // The signature arguments are the modifiers ("1" is the public bit), method name,
        // declaring type, parameter type, parameter name, exceptions and return type.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.MainHeaderFragment", "android.view.View", "v", "", "void"), 162);
    }

    // Run by DispatchClickClosure when the auto-track aspect proceeds with the click.
    static final void dispatchClick(MainHeaderFragment host, View v, JoinPoint joinPoint) {
        // The real click handling; reached only when the aspect proceeds.
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs dispatchClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        // Packs the fragment, the clicked view and the join point, the same three values that
        // dispatchClick takes.
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new DispatchClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Ignores rapid repeat taps, sends logged-out users to a login hint, then records a statistics
     * event and opens the screen or dialog for the clicked view.
     */
    private void onViewClick(final View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // The settings button is the only control that works while logged out; every other click
        // opens the login hint instead.
        boolean isNotSettingView = v.getId() != R.id.setting;
        if (isNotSettingView && !AccountUtil.isLogged()){
            LoginHintDialogFragment loginHintDialog = LoginHintDialogFragment.newInstance();
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, instead of throwing.
            getChildFragmentManager().beginTransaction().add(loginHintDialog, "login_hint").commitAllowingStateLoss();
            return;
        }
        //事件统计
        if (v.getId() == R.id.cash_home_entrance){
            StatRecorder.recordEvent("path_homepage", "my_cash_block_click");
            // The cash block and the cash text at the top both go through openCashPage.
            openCashPage();
        } else if (v.getId() == R.id.tools_entrance){
            StatRecorder.recordEvent("path_homepage", "my_tool_block_click");
            ToolStoreActivity.startToolStore(getContext());
        } else if (v.getId() == R.id.rank_entrance){
            StatRecorder.recordEvent("path_homepage", "rank_block_click");
            RankingActivity.launch(getContext());
        } else if (v.getId() == R.id.sign){
            StatRecorder.recordEvent("path_homepage", "top_sign_btn_click");
            SignDialogFragment signDialog = SignDialogFragment.newInstance(dialogClickListener);
            getChildFragmentManager().beginTransaction().add(signDialog, "index_daily_sign").commitAllowingStateLoss();
        } else if (v.getId() == R.id.setting){
            StatRecorder.recordEvent("path_homepage", "top_setting_btn_click");
            // The popup needs a MainActivity; under any other host the click only records the
            // event.
            if (getActivity() instanceof MainActivity){
                new SettingPopup(((MainActivity) getActivity())).showAsDropDown(settingView, 0, DimenHelper.getPixelSize(R.dimen.dimen_17));
            }
        } else if (v.getId() == R.id.cash_tv){
            StatRecorder.recordEvent("path_homepage", "top_cash_btn_click");
            openCashPage();
        } else if (v.getId() == R.id.notify_container){
            // Tapping the notification area only records an event; nothing opens.
            StatRecorder.recordEvent("path_homepage", "top_notify_btn_click");
        } else if (v.getId() == R.id.daily_task_entrance){
            StatRecorder.recordEvent("path_homepage", "daily_task_btn_click");
            DailyTaskActivity.start(getContext());
        } else if (v.getId() == R.id.money_miji_entrance){
            StatRecorder.recordEvent("path_homepage", "money_miji_btn_click");
            SecretBookActivity.start(getContext());
        } else if (v.getId() == R.id.gashapon_entrance){
            StatRecorder.recordEvent("path_homepage", "lucky_wheel_btn_click");
            StatRecorder.recordEvent("path_luckywheel", "homepage_gashapon_entrance_clk");
            GashaponActivity.start(getContext());
        } else if (v.getId() == R.id.goto_practice){
            StatRecorder.recordEvent("path_homepage", "goto_tutule_btn_click");
            // Only the event name is passed; the return value is not used.
            BaseUtil.getExtraInfo("event_start_tab_activity");
        }


    }

    private void refreshData(){
        // Logged out, no network call is made and the header shows cached values; logged in, the
        // home-info and rank requests run independently.
        if (!AccountUtil.isLogged() ) {
            IndexInfoResult indexInfo = createDefaultIndexInfo();
            updateHeaderViews(indexInfo);
        } else {
            // Incremented before the request is sent, so the first logged-in refresh makes the
            // count 1 when its response is handled.
            fetchCount ++;
            // Runs on the background executor and delivers on the main thread, so applyIndexInfo
            // can touch views directly.
            Subscription subscription = NetHandler.createService(IndexApi.class).fetchHomePageInfo(
                    AccountUtil.getAuthToken()).subscribeOn(BackgroundExecutor.postui()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<IndexInfoResult>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TLog.e("pixelmoney", "fetchData onError: %s", e.getMessage());
                            e.printStackTrace();
                            // A network failure takes the same null path as a bad response: toast,
                            // login re-sync and cached defaults.
                            applyIndexInfo(null);
                        }

                        @Override
                        public void onNext(BaseResponse<IndexInfoResult> indexInfoResultBaseResponse) {
                            handleIndexResponse(indexInfoResultBaseResponse);
                        }

                        private void handleIndexResponse(BaseResponse<IndexInfoResult> result){
                            // Only result code 2000 with a non-null body counts as success;
                            // anything else becomes null.
                            if (result == null ||result.resultCode != 2000|| result.result == null){
                                applyIndexInfo(null);
                            } else {
                                applyIndexInfo(result.result);
                            }
                        }
                    });
            subscriptions.add(subscription);

            // No observeOn here, so the callback runs on the emitting thread; it writes only to
            // preferences and never touches views.
            Subscription rankSubscription = NetHandler.createService(RankApi.class).fetchUserCurrentRank(AccountUtil.getAuthToken())
                    .compose(new BaseResponseTransformer<UserRankSummary>())
                    .subscribeOn(BackgroundExecutor.postui())
                    .subscribe(new Action1<UserRankSummary>() {
                        @Override
                        public void call(UserRankSummary userRankSummary) {
                            saveCurrentRank(userRankSummary);
                        }

                        private void saveCurrentRank(UserRankSummary userRankSummary){
                            // Stores the user's current rank under key_user_self_current_rank.
                            PrefUtil.setKey("key_user_self_current_rank", userRankSummary.getCurrentRank());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleRankError(throwable);
                        }

                        private void handleRankError(Throwable error){

                        }
                    });
            subscriptions.add(rankSubscription);
        }
    }

    /**
     * Shared end point of the home-info request on success, failure or bad data: it caches the
     * cash, redraws the header and may open the sign dialog.
     */
    private void applyIndexInfo(IndexInfoResult indexInfo){
        // In debug mode fixed sample data replaces the server result
        if (DebugConfig.debugEnabled) {
            UserInfo userInfo = new UserInfo();
            userInfo.cash = 213;
            userInfo.avatarUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1584451503082&di=085403890c4cefd9fbfd0fa16db336c7&imgtype=0&src=http%3A%2F%2Fpic38.nipic.com%2F20140206%2F10659481_095927332119_2.jpg";
            userInfo.nickName = "用户183****1234";
            indexInfo = new IndexInfoResult();
            indexInfo.userInfo = userInfo;
            indexInfo.signStatus = 2;
            indexInfo.allowEnterNewChallenge = true;
        }
        // With no usable data the user gets a centered toast, the login is re-sent to the server,
        // and the header falls back to values cached in preferences.
        if (indexInfo == null){
            ToastUtil.showMessageInCenter(getContext(), "没有请求到您的信息，请稍候重试");
            syncLoginInfo();
            indexInfo = createDefaultIndexInfo();
        } else {
            // The same result is posted on RxBus now and again 500 ms later on the UI thread, so
            // subscribers receive it twice.
            RxBus.getIns().post(DataNotifyEvent.newInstance(indexInfo));
            // The parameter is reassigned above, so a final copy is needed for the Runnable.
            final IndexInfoResult current = indexInfo;
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RxBus.getIns().post(DataNotifyEvent.newInstance(current));
                }
            }, 500);
        }
        // Caches the balance that createDefaultIndexInfo and openCashPage read; on the null path
        // this writes the cached value back unchanged.
        PrefUtil.setKey("key_user_cash_amount", indexInfo.userInfo.cash);
        updateHeaderViews(indexInfo);
        // Example: a user logged in at view creation whose first fetch returns status 1 reaches
        // maybeShowSignDialog; a later resume makes fetchCount 2, so no further automatic check
        // runs. Two refreshes sent before the first reply also leave the count at 2, and then
        // neither response opens it.
        if ((indexInfo.signStatus == 1 || indexInfo.signStatus == 2) && fetchCount == 1 && wasLoggedIn){
            maybeShowSignDialog();
        }
    }

    /**
     * Builds header data from preferences alone, with cash defaulting to 0 and empty strings for
     * avatar and name; signStatus is not set here.
     */
    private IndexInfoResult createDefaultIndexInfo(){
        UserInfo userInfo = new UserInfo();
        userInfo.cash = PrefUtil.getKeyInt("key_user_cash_amount", 0);
        userInfo.avatarUrl = PrefUtil.getKeyString("key_user_avatar_url", "");
        userInfo.nickName = PrefUtil.getKeyString("key_user_nick_name", "");
        IndexInfoResult indexInfo = new IndexInfoResult();
        indexInfo.userInfo = userInfo;

        return indexInfo;
    }

    private void updateHeaderViews(IndexInfoResult indexInfo){
        this.indexInfo = indexInfo;
        // An empty nickname leaves the text view showing whatever it held before.
        if (!TextUtils.isEmpty(indexInfo.userInfo.nickName)){
            nickNameView.setText(indexInfo.userInfo.nickName);
        }
        // The balance is passed to MoneyFormatter.formatCents.
        cashView.setText(MoneyFormatter.formatCents(indexInfo.userInfo.cash));
        if (!TextUtils.isEmpty(indexInfo.userInfo.avatarUrl)){
            avatarView.setImage(indexInfo.userInfo.avatarUrl);
            noLoginAvatarView.setVisibility(View.GONE);
        } else {
            // With no avatar URL, the logged-out placeholder is shown only to logged-out users.
            if (!AccountUtil.isLogged()){
                noLoginAvatarView.setVisibility(View.VISIBLE);
            } else {
                noLoginAvatarView.setVisibility(View.GONE);
            }
        }
        // signStatus 1 shows the daily sign icon, 2 the re-sign icon
        if (indexInfo.signStatus == 0){
            // Status 0 hides the icon for logged-in users, but keeps it visible for logged-out
            // users, whose tap on it opens the login hint.
            if (AccountUtil.isLogged()){
                signView.setVisibility(View.GONE);
            } else {
                signView.setVisibility(View.VISIBLE);
                reportSignShown();
            }
        } else if (indexInfo.signStatus == 1) {
            // Statuses 1 and 2 show the icon with a daily-sign or re-sign image; any other status
            // leaves the icon's visibility and image unchanged.
            signView.setVisibility(View.VISIBLE);
            reportSignShown();
            signView.setImageResource(R.drawable.daily_sign_ic);
        } else if (indexInfo.signStatus == 2) {
            signView.setVisibility(View.VISIBLE);
            reportSignShown();
            signView.setImageResource(R.drawable.daily_re_sign);
        }
    }

    private void reportSignShown(){
        // Only the first display per fragment instance is recorded, although updateHeaderViews
        // runs on every refresh.
        if (signShown){
            return;
        }
        signShown = true;
        StatRecorder.recordEvent("path_sign", "sign_btn_in_home_page_show");
    }

    private void syncLoginInfo() {
        // Re-sends the login to the server with type "phone"; only a failure is visible to the
        // user, as a centered toast, and this request is not added to subscriptions.
        NotifyLoginParam loginParam = new NotifyLoginParam();
        loginParam.type = "phone";
        NetHandler.createService(IndexApi.class).login(
                AccountUtil.getAuthToken(), loginParam)
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(),
                                "同步登录信息失败，请稍候失败");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleSyncResponse(baseResponse);
                    }

                    private void handleSyncResponse(BaseResponse response){
                    }
                });
    }

    private IAccountListener accountListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String from) {
            refreshData();
        }
    };

    /**
     * Shows the floating window when the float-ball broadcast arrives; any other action is
     * ignored.
     */
    class FloatBallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Constants.ACTION_CALL_FLOAT_BALL_SHOW)){
                FloatWindowManager.getInstance().show();
            }
        }
    }

    /**
     * Opens the sign dialog at most once per calendar day and at most 7 times in total.
     */
    private void maybeShowSignDialog(){
        long lastShow = PrefUtil.getKeyLong("key_show_sign_dialog_last_time", 0);
        // DateUtils.isToday checks the stored timestamp against the device's current day; the
        // default 0 is never today, so the first call continues.
        if (DateUtils.isToday(lastShow)){
            return;
        }
        int count = PrefUtil.getKeyInt("key_show_sign_dialog_count", 0);
        if (count >= 7){
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a count of 6 shown yesterday becomes 7 and the dialog opens; after that, every
        // call returns at the count check.
        count ++;
        PrefUtil.setKey("key_show_sign_dialog_count", count);
        // The count and time are saved before the dialog is added.
        PrefUtil.setKey("key_show_sign_dialog_last_time", now);
        SignDialogFragment signDialog = SignDialogFragment.newInstance(dialogClickListener);
        getChildFragmentManager().beginTransaction().add(signDialog, "daily_sign").commitAllowingStateLoss();
    }
    /**
     * Runs after the sign dialog closes: the remaining draw count is fetched on the io scheduler
     * and delivered on the main thread, and a count above 0 opens the gashapon entrance dialog.
     */
    private void checkGashaponReward(){
        Subscription subscription = GashaponDataHelper.fetchLeftTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onGashaponCount(integer);
                    }

                    private void onGashaponCount(Integer count){
                        if (count > 0){
                            showGashaponDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are ignored, so a failed fetch shows nothing.
                        ignoreError(throwable);
                    }

                    private void ignoreError(Throwable error){

                    }
                });
        subscriptions.add(subscription);
    }

    private void showGashaponDialog(){
        GashaponEntranceDialog dialog = new GashaponEntranceDialog();
        getChildFragmentManager().beginTransaction().add(dialog, "GashaponEntranceDialog").commitAllowingStateLoss();
    }

    private void openCashPage(){
        // The branch depends on the cached balance, not a fresh one. Example: with a cached
        // balance of 0, CashHomeActivity opens whatever the permission state is.
        if (PrefUtil.getKeyInt("key_user_cash_amount", 0) > 0) {
            // A positive balance without floating-window permission opens MyCashActivity; with the
            // permission, CashHomeActivity opens.
            if (!FloatWindowManager.getInstance().isPermissionEnabled()) {
                // The receiver is registered only once per fragment view, so repeated taps do not
                // register duplicates.
                if (floatBallReceiver == null) {
                    floatBallReceiver = new FloatBallReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Constants.ACTION_CALL_FLOAT_BALL_SHOW);
                    getActivity().registerReceiver(floatBallReceiver, intentFilter);
                }
                MyCashActivity.launch(getContext());
            } else {
                CashHomeActivity.start(getContext());
            }
        } else {
            CashHomeActivity.start(getContext());
        }
    }
}
