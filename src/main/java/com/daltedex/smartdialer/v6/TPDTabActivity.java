/*
 * Hosts the app's main screen: a view pager that cannot be swiped, holding four tab fragments with
 * a matching row of tab buttons, and runs startup, resume and teardown work around it. onCreate
 * inflates the layout and calls doCreate, which reaches onInit through updateUIOnCreate to build
 * the tabs and pick the first tab. That tab comes from the intent's slide extra, then the last
 * saved fragment class name, then tab 0. Every tab switch goes through selectTab, which ends the
 * old page, starts the new one, marks the buttons, moves the pager, emits the index on the
 * SignalCenter and saves it to preferences. Lifecycle callbacks share flags such as
 * mStoppedByHomeKey, mPerformAsCreate and mClearResWhenDestroy to decide when to show a splash on
 * restart and whether teardown releases the model context.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.attached.TSkinAppCompatActivity;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.PrefetchCommercialManager;
import com.daltedex.smartdialer.commercial.interstitial.InterstitialPresenter;
import com.daltedex.smartdialer.commercial.splash.SplashPresenter;
import com.daltedex.smartdialer.data.MemoryCacheManager;
import com.daltedex.smartdialer.discovery.DiscoveryStateManager;
import com.daltedex.smartdialer.lamech.LamechManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.rxbus.TPDTabPageChangeEvent;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.IconBadgeUtil;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.utils.OSUtil;
import com.daltedex.smartdialer.widget.CustomViewPager;
import com.daltedex.smartdialer.widget.ScrollableCheckItem;
import com.game.matrix_pixelmoney.R;
import com.hmt.analytics.HMTAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.subscriptions.CompositeSubscription;

public class TPDTabActivity extends TSkinAppCompatActivity {

    public static final String TAG = "TPDTabActivity";

    /**
     * Intent extra holding a tab index; processIntent reads it with SLIDE_EMPTY as the default,
     * and newIntentHasImportantExtra treats its mere presence as a reason to process a MAIN
     * intent.
     */
    public static final String EXTRA_SLIDE = "slide";
    public static final String EXTRA_DATA = "data";
    /**
     * When true on a new intent, onNewIntent finishes this instance without deinitEnv and starts
     * itself again with the flag reset to false, so the restarted activity does not repeat the
     * cycle.
     */
    public static final String EXTRA_RECREATE = "recreate";

    /**
     * Fallback tab index used by onInit when neither the intent nor the saved fragment name yields
     * a tab.
     */
    public static final int FRAGMENT_MATRIX = 0;
    public static final String START_FROM_FUWUHAO = "start_from_fuwuhao";
    /**
     * Default for the slide extra; -1 means no tab was requested, and onNewIntent and onInit both
     * check for it before choosing a tab.
     */
    public static final int SLIDE_EMPTY = -1;
    /**
     * Boolean extra that makes both onStart and processIntent finish the activity; processIntent
     * then returns -1 so no tab is selected.
     */
    public static final String EXTRA_FINISH_TMAIN = "com.daltedex.smartdialer.intent.finish.tmain";
    public static final String CLASSNAME_TMAIN = "com.daltedex.smartdialer.v6.TPDTabActivity";
    public static final String CLASSNAME_TWEBSEARCH = "com.daltedex.smartdialer.TWebSearch";
    public static final String CLASSNAME_FINDNEWS = "com.daltedex.smartdialer.touchlife.activity.FindNewsListActivity";
    public static final String CLASSNAME_FEEDSWELCOME = "com.daltedex.smartdialer.touchlife.activity.FeedsWelcomeActivity";
    public static final String CLASSNAME_TCONTACT = "com.daltedex.smartdialer.TContact";
    public static final String CLASSNAME_TPERSONAL = "com.daltedex.smartdialer.TPERSONAL";
    public static final String ACTION_MAIN = "com.daltedex.smartdialer.action.MAIN";
    /**
     * When true, onNewIntent stops right after handing the intent to the push handler, leaving the
     * current tab and the recreate logic untouched.
     */
    public static final String EXTRA_REMAIN = "remain";

    /**
     * Extra keys that startFromLamech writes the top tab index and category name under.
     */
    private static final String WALLPAPER_TOP_TAB_INDEX = "WALLPAPER_TOP_TAB_INDEX";
    private static final String WALLPAPER_CATE_NAME = "WALLPAPER_CATE_NAME";
    public static final int POST_DELAY = 200;
    public static boolean DISCOVERY_BTN_CLICK = false;
    /**
     * Static, so it can outlive a single instance; onDestroy dismisses it and clears it only if it
     * is still showing.
     */
    private static Dialog mTaskBonusAlert;
    /**
     * Cleared and set to null in onDestroy, so nothing may use it after teardown.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    public static final String EXTRA_DISCOVERY_POSITION = "discovery_position";
    public static final String EXTRA_HOMETOWN_POSITION = "hometown_position";
    public static final String EXTRA_DISCOVERY_SUB_POSITION = "discovery_sub_position";
    public static final String EXTRA_DISCOVERY_POSITION_HANDLED = "discovery_position_handled";
    public static final String EXTRA_CALLERSHOW_CAT_ID = "extra_callershow_cat_id";
    public static final String EXTRA_LIVE_POSITION = "live_position";
    public static final String EXTRA_LIVE_POSITION_HANDLED = "live_position_handled";
    /**
     * Points at the instance that last ran onInit; onDestroy resets it to null and finishTMain
     * uses it to close the screen from static code.
     */
    public static TPDTabActivity sMain;
    /**
     * True from the start of onCreate until the end of onDestroy; volatile so other threads see
     * the change at once.
     */
    public static volatile boolean ALIVE = false;
    public static volatile boolean PRESS_BACK;

    /**
     * Ten seconds in milliseconds, used both as the startup memory monitoring delay and as the
     * wait before ScrollableCheckItem.sDrawn is forced to true.
     */
    public static final int DELAY_CHECK_STARTUP_FLAG = 10000;

    private long mCreateTime;
    private String mCircleId;
    /**
     * When false, onDestroy skips deinitEnv; onNewIntent's recreate path and onSkinChanged clear
     * it because a new instance is started and still needs the model context.
     */
    private boolean mClearResWhenDestroy = true;
    private boolean mPaused = false;
    private Handler mHandler = new Handler();
    private SignalCenter mSignalCenter = new SignalCenter();
    /**
     * Set at the end of onNewIntent and read and reset by onRestart.
     */
    private boolean mOnNewIntent = false;
    private long mFirstBackTime = 0;
    /**
     * Set only as the last step of onCreate; onDestroy returns right after super when it is false,
     * so an instance whose creation did not finish skips all teardown.
     */
    private boolean mOnCreateFinished;
    /**
     * Set by mHomeKeyReceiver on a home-key broadcast; onRestart uses it to consider a splash and
     * then clears it.
     */
    private boolean mStoppedByHomeKey;
    /**
     * Read in onRestart, where it chooses splash type "2" over "1" and is then reset to false.
     */
    private boolean mPerformAsCreate;

    private SplashPresenter mSplashPresenter;
    private InterstitialPresenter mInterstitialPresenter;

    private TabBarInfo mF1;
    /**
     * Guards onWindowFocusChanged so the delayed service start is scheduled at most once per
     * instance.
     */
    protected boolean hasEverShown = false;

    public View.OnClickListener switchListener = new TabClickListener();
    /**
     * Parallel to tabBarButtons: addTabs fills both in the same order, so index i names the same
     * tab in each list and in the button's tag.
     */
    public List<TPDTabFragment> fragments = new ArrayList<>();
    private RadioGroup tabBar;
    public List<TPDTabButton> tabBarButtons = new ArrayList<>();
    /**
     * Last index passed to selectTab after clamping; kept only for logging here.
     */
    private int mStartSlide;
    private boolean mUseNewStatusBar;// 是否使用的5.0以上的状态栏沉浸模式

    private CustomViewPager mViewPager;

    /**
     * Set by finish after it has destroyed the SignalCenter, so onDestroy does not destroy it a
     * second time.
     */
    boolean signalCenterDestroyedInFinish = false;
    /**
     * Starting tab chosen in onInit; forceSetCurrentPage can overwrite it from controller values.
     */
    public int startFromIndex = 0;

    private Runnable mRunGCOnInactive = new RunGCOnInactiveRunnable();

    private static final long RUN_GC_TIMEOUT = 30 * 1000;

    /**
     * Runs the startup steps after the layout is set: builds the presenters, loads cached startup
     * ad data, decides whether to show a startup ad, then builds the UI through updateUIOnCreate.
     */
    protected void doCreate(Intent intent) {
        mInterstitialPresenter = new InterstitialPresenter(this);
        mSplashPresenter = new SplashPresenter(this);

        //加载本地启动商业化数据
        PrefetchCommercialManager.getInstance().loadLocalStartupCommercial();

        boolean showPopup;
        final boolean fromLauncher;
        // fromLauncher is true only when the intent carries the LAUNCHER category; a null intent
        // or one without categories counts as not from the launcher.
        if (intent != null) {
            Set<String> categories = intent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                fromLauncher = true;
                StatRecorder.record(StatConst.MATRIX_PATH, "callershow_launch", "1");
            } else {
                fromLauncher = false;
            }
        } else {
            fromLauncher = false;
        }

        // onLaunch reports whether a popup is shown; the startup ad is considered only when no
        // popup is shown and the launch came from the launcher.
        showPopup = StartupVerifier.onLaunch(this);
        TLog.i(TAG, "showPopup %b fromLauncher %b", showPopup, fromLauncher);
        if (!showPopup && fromLauncher) {
            StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(this, fromLauncher);
        }

        PerformanceMonitor.monitorMemoryUsage("startup", DELAY_CHECK_STARTUP_FLAG);

        TLog.i(TAG, "onCreate");
        TLog.d(TAG, "onCreate updateUIOnCreate");
        // Must run after setContentView in onCreate, since onInit looks up the pager and tab bar
        // views.
        updateUIOnCreate();

        mCreateTime = System.currentTimeMillis();

        // The stored counter grows while it is at most 3, so it settles at 4. A stored 0 becomes 1
        // and the login event is recorded; a stored 1 becomes 2 and no event is recorded; from 4
        // on nothing changes.
        int count = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (count <= 3) {
            PrefUtil.setKey("tmain_slide_create_time", ++count);
        }
        if (count <= 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", map);
        }

        DiscoveryStateManager.getInst().clearAllFlags();
        TLog.d(TAG, "onCreate finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar mode is applied before super.onCreate; its result says whether the newer
        // immersive status bar is in use.
        mUseNewStatusBar = StatusBarUtil.changeStatusBarV2(this, true);

        ALIVE = true;
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");

        // Passing null instead of savedInstanceState means the fragment manager restores no saved
        // fragments, so onInit always builds fresh tab fragments.
        super.onCreate(null);
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());

        StartupStuff.doInThreadBeforeActivityCreate();

        Intent intent = getIntent();
        LamechManager.getInstance().handlePushNotification(intent);

        ProcessManager.getInst().onForegroundStartupStarted();

        MemoryCacheManager.getsInst().setKeyLong("click_icon_time", System.currentTimeMillis());

        StatRecorder.record("path_usage_sequence", "usage_id", "000");
        // The layout must be set before doCreate, because onInit finds the pager and tab bar
        // inside it.
        setContentView(SkinManager.getInst().inflate(this, R.layout.activity_main));

        doCreate(intent);

        StartupStuff.doInThreadAfterActivityCreate(this);
        // Set last, so onDestroy only runs its teardown for an instance that got through every
        // step above.
        mOnCreateFinished = true;

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }

    /**
     * Starts this activity with an explicit intent carrying a top tab index and a category name
     * under the private wallpaper keys.
     */
    public static void startFromLamech(Context obj, int top_tab_index, String cate_name) {
        Intent intent = new Intent(obj, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WALLPAPER_TOP_TAB_INDEX, top_tab_index);
        intent.putExtra(WALLPAPER_CATE_NAME, cate_name);
        obj.startActivity(intent);
    }

    public static void start(Context obj) {
        Intent intent = new Intent(obj, TPDTabActivity.class);
        // NEW_TASK lets this be called from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        obj.startActivity(intent);
    }

    /**
     * Builds an implicit intent that has only the parsed data URI, so whichever activity matches
     * the URI is opened; NEW_TASK is added only when the caller is not an Activity, as starting
     * from other contexts requires it.
     */
    public static void start(Context obj, String data) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(data));
        if (!(obj instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        obj.startActivity(intent);
    }

    /**
     * For each entry, adds the fragment, tags the button with its position, wires the shared click
     * listener and links the fragment back to its button; the order of the array becomes the tab
     * order.
     */
    private void addTabs(TabBarInfo[] tabBarInfos) {
        for (int i = 0; i < tabBarInfos.length; i++) {
            fragments.add(tabBarInfos[i].fragment);
            TPDTabButton item = tabBarInfos[i].btn;
            // TabClickListener parses this tag back into the tab index, so it must equal the
            // position in fragments.
            item.setTag(i);
            item.setOnClickListener(switchListener);
            tabBarButtons.add(item);
            tabBarInfos[i].fragment.tabBarButton = item;
        }
    }

    /**
     * Switches tabs and then records a stat for the chosen tab; indexes 0 to 3 each have their own
     * event, and any other index records none here.
     */
    private void selectTab(int index) {
        selectTab(index, 0);

        switch (index) {
            case 0:
                StatRecorder.record(StatConst.MATRIX_PATH, "key_select_category_tab", 1);
                StatRecorder.record("path_matrix_pixelpaint_nagaicon", "home_fragment_show", 1);
                break;
            case 1:
                StatRecorder.record(StatConst.MATRIX_PATH, "click_story_line_tab", 1);
                break;
            case 2:
                StatRecorder.record(StatConst.MATRIX_PATH, "tab_my_work", 1);
                break;
            case 3:
                StatRecorder.record(StatConst.MATRIX_PATH, "tab_user_import", 1);
                break;
            default:
        }
    }

    /**
     * A negative index is clamped to 0. An index at or above fragments.size() is not clamped, and
     * it still reaches setCurrentItem and the tab_selected pref write below.
     */
    private void selectTab(int index, int extra) {
        if (index < 0) {
            index = 0;
        }

        // Returns before any stat, fragment or preference update when the pager is not built yet.
        if (mViewPager == null) {
            return;
        }
        TLog.i(TAG, "selectTab : tabIndex=[%d], mStartSlide=[%d]", index, mStartSlide);

        HashMap<String, Object> map = new HashMap<>();
        map.put("path_tab_click", index);
        map.put("page_status", LoginUtil.isLogged() ? 1 : 0);
        StatRecorder.record("path_tab", map);

        // Exactly one fragment is told it is the current page; when index is past the end, none
        // is.
        for (int i = 0; i < fragments.size(); ++i) {
            fragments.get(i).setCurrentPage(i == index);
        }

        mStartSlide = index;

        // Choosing tab 2 or 3 raises the offscreen limit to size - 1, which is 3 for four tabs, so
        // every page stays alive once a later tab is opened.
        if (index > 1) {
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }

        // Read before setCurrentItem below, so this is still the page being left.
        int oldIndex = mViewPager.getCurrentItem();
        TLog.i(TAG, "selectTab : oldIndex=[%d], tabIndex=[%d]", oldIndex, index);

        if (oldIndex >= 0 && oldIndex < fragments.size()) {
            // 退出
            TPDTabFragment outFragment = fragments.get(oldIndex);
            // Tab 1 ends its page with the login state; every other tab uses the plain pageEnd.
            if (oldIndex == 1) {
                outFragment.pageEnd(LoginUtil.isLogged());
            } else {
                outFragment.pageEnd();
            }
        } else {
            // 数组越界了，所以不退出了
        }

        if (index >= 0 && index < fragments.size()) {
            // 进入
            TPDTabFragment inFragment = fragments.get(index);
            inFragment.pageStart();
        } else {
            // 数组越界了，所以不进入了
        }

        // Walks tabBarButtons with the fragments count, relying on addTabs having filled both
        // lists to the same size; only the chosen button's images are selected.
        for (int i = 0; i < fragments.size(); ++i) {
            TPDTabButton item = tabBarButtons.get(i);
            if (i == index) {
                item.mainImage.setSelected(true);
                if(item.mainImageWhenHasPush != null) {
                    item.mainImageWhenHasPush.setSelected(true);
                }
            } else {
                item.mainImage.setSelected(false);
                if(item.mainImageWhenHasPush != null) {
                    item.mainImageWhenHasPush.setSelected(false);
                }
            }
        }

        mViewPager.setCurrentItem(index);

        // Emitted after the pager has moved, so listeners see the new page already current.
        getSignalCenter().tabSwitchSignal.onNext(index);

        // Only updates a position that mInterstitialInitialization has already set; while the
        // position is still negative it is left for that runnable.
        if (mInterstitialPresenter != null && mInterstitialPresenter.getPosition() >= 0) {
            mInterstitialPresenter.setPosition(mViewPager.getCurrentItem());
        }

        // Records the day the home tab was shown, formatted with an unpadded month and day, such
        // as year-3-7.
        if (index == 0){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            PrefUtil.setKey("matrix_home_page", format.format(System.currentTimeMillis()));
        }
        PrefUtil.setKey("tab_selected", index);
        // Guarded because the saved name is looked up by index, which is not clamped at the top.
        if (index < fragments.size()) {
            PrefUtil.setKey("tab_selected_fragment_name", fragments.get(index).getClass().getSimpleName());
        }
    }

    /**
     * Builds the UI through onInit and always returns true; doCreate ignores the result.
     */
    private boolean updateUIOnCreate() {
        onInit();

        return true;
    }

    @TargetApi(11)
    @Override
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent, so every getIntent call below reads the new intent.
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
        TLog.i("VOIPENGINEPUSH", "onNewIntent");
        LamechManager.getInstance().handlePushNotification(intent);
        if (getIntent().getBooleanExtra(EXTRA_REMAIN, false)) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_RECREATE, false)) {
            // Cleared before finish so the onDestroy of this instance keeps the model context for
            // the instance started next.
            mClearResWhenDestroy = false;
            finish();
            intent = getIntent();
            // The flag is reset before restarting, so the new instance's onNewIntent does not
            // restart again.
            intent.putExtra(EXTRA_RECREATE, false);
            startActivity(intent);
            return;
        }
        int slide = -1;
        PrefUtil.getKeyBoolean("pref_need_switch_to_dialer", false);
        // A plain MAIN intent without data or slide extras keeps the current tab; any other intent
        // is passed to processIntent, which may return a tab index or finish the activity.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)
                && !newIntentHasImportantExtra(getIntent())) {
            slide = -1;
        } else {
            slide = processIntent(getIntent());
        }
        if (slide != -1) {
            selectTab(slide);
        }
        // Read once by the next onRestart, which resets it.
        mOnNewIntent = true;
    }

    /**
     * 判断是否通过判断是否有重要的Extra，像data，slide等
     */
    private boolean newIntentHasImportantExtra(Intent intent) {
        return intent != null && (intent.hasExtra(TPDTabActivity.EXTRA_DATA) || intent.hasExtra(TPDTabActivity.EXTRA_SLIDE));
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();

        // If the memory monitor's popup is alive, this instance finishes instead of restarting its
        // UI.
        if (MemoryMonitor.getInst().isPopupAlive()) {
            finish();
            return;
        }

        boolean onNewIntent = mOnNewIntent;
        mOnNewIntent = false;
        // A splash is considered only after a home-key stop or when acting as a fresh create, and
        // shown only when no startup popup appears and the last ad exposure is older than 300000
        // ms, five minutes.
        if (mPerformAsCreate || mStoppedByHomeKey) {
            boolean showPopup = StartupVerifier.onLaunch(this);
            if (!showPopup && StartupCommercialManager.getInstance().isTimeoutFromExposed(300000L)) {
                String type = mPerformAsCreate ? "2" : "1";
                if (mSplashPresenter != null) {
                    mSplashPresenter.show(this, type);
                }
            }
            // The home-key flag is cleared only inside this branch, after the splash decision has
            // used it.
            mStoppedByHomeKey = false;
        }
        if (mPerformAsCreate) {
            mPerformAsCreate = false;
        }
        TLog.i(TAG, "onRestart this=" + this);
    }

    /**
     * Warning: Do not take any long operation in this method.
     */
    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
        try {
            // Listens for close-system-dialogs broadcasts so mHomeKeyReceiver can flag a home-key
            // press; onPause unregisters it, and exceptions from both calls are swallowed.
            registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
        }
        // A stored intent carrying the finish extra closes the activity as soon as it becomes
        // visible.
        if (getIntent().getBooleanExtra(EXTRA_FINISH_TMAIN, false)) {
            finish();
        }
    }

    //注意：不要在这个方法里写开销较大的代码，避免阻塞UI
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", this.getClass().getName());
        StatRecorder.realTimeSend();
        StartupStuff.resumeEnvWithContext(this.getApplicationContext());

        updateStateOnResume();
        updateUIOnResume();
        updateDiscoveryState();

        // After startup finishes, plus 2000 ms, every tab page is kept offscreen, not only after
        // tab 2 or 3 is chosen.
        ProcessManager.getInst().postDelayToRunAfterStartupFinished(new ViewPagerSetOffScreenRunnable(), 2000);

        // Starts the current fragment's page again so its page tracking resumes; an index outside
        // the list starts nothing.
        int index = mViewPager.getCurrentItem();
        if (index >= 0 && index < fragments.size()) {
            // 进入
            TPDTabFragment inFragment = fragments.get(index);
            inFragment.pageStart();
        } else {
            // 数组越界了，所以不进入了
        }

        // One-shot flag: reset to false once it has been seen as true.
        if (PrefUtil.getKeyBoolean("permission_setting_click", false)){
            PrefUtil.setKey("permission_setting_click", false);
        }

        PrefUtil.setKey("tpd_tab_activity_resume_ts", System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        // When disableEmulator calls onExit, the activity finishes.
        OSUtil.disableEmulator(this, new OSUtil.IDisableEmulatorCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");

        super.onResume();
        // Removing the window background drawable means only the layout paints the screen.
        this.getWindow().setBackgroundDrawable(null);
        mPaused = false;

        PrefUtil.setKey("upgrade_permission_guide_show_just_now", false);

        doResume();
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
        // Schedules the first interstitial position after 1000 ms only while the position is
        // unset; onPause removes the pending runnable.
        if (mInterstitialPresenter != null && mInterstitialPresenter.getPosition() < 0) {
            mHandler.postDelayed(mInterstitialInitialization, 1000);
        }
    }

    /**
     * 更新onResume的时候自己的状态
     */
    private void updateStateOnResume() {
        // One-shot flag: when set, it is cleared and the whole task is moved to the background.
        if (PrefUtil.getKeyBoolean("app_should_be_background", false)) {
            PrefUtil.setKey("app_should_be_background", false);
            this.moveTaskToBack(true);
        }
    }

    /**
     * 更新onResume的时候ui
     */
    private void updateUIOnResume() {
        // Clears the launcher icon badge each time the screen resumes.
        IconBadgeUtil.setBadge(0);

        // Shows the skin-upgrade toast once and clears the flag, so later resumes stay quiet.
        if (PrefUtil.getKeyBoolean("last_used_incompatible_skin_upgraded", false)) {
            ToastUtil.showMessage(this, getString(R.string.incompatible_skin_upgraded), Toast.LENGTH_LONG);
            PrefUtil.setKey("last_used_incompatible_skin_upgraded", false);
        }
    }


    /**
     * Sets the discovery state to 2, and the interstitial delay to 2, when isNextDay is true for
     * the sign-in key; otherwise the state is 0.
     */
    private void updateDiscoveryState() {
        int state = 0;
        if (DateAndTimeUtil.isNextDay("slidedialer_sign_in")) {
            if(mInterstitialPresenter != null) {
                mInterstitialPresenter.setDelay(2);
            }
            state = 2;
        }
        DiscoveryStateManager.getInst().setStateFlag(state);
    }


    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();
        try {
            unregisterReceiver(mHomeKeyReceiver);
        } catch (Exception e) {
        }

        mPaused = true;
        StatRecorder.recordActive("eden_path_active_out", "page_name", this.getClass().getName());


        // Cancels the interstitial position runnable scheduled in onResume so it does not run
        // while paused.
        mHandler.removeCallbacks(mInterstitialInitialization);

        // Ends the current page; tab 1 passes the login state, matching selectTab.
        int index = mViewPager.getCurrentItem();
        if (index >= 0 && index < fragments.size()) {
            // 退出
            TPDTabFragment inFragment = fragments.get(index);
            if (index == 1) {
                inFragment.pageEnd(LoginUtil.isLogged());
            } else {
                inFragment.pageEnd();
            }
        }

        // If the flag is still false, it is forced to true 10 seconds after the pause.
        if (!ScrollableCheckItem.sDrawn) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollableCheckItem.sDrawn = true;
                }
            }, DELAY_CHECK_STARTUP_FLAG);
        }
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
        if (mSplashPresenter != null) {
            // The splash presenter is asked to fetch an id after the activity stops, before a
            // later onRestart may show the splash.
            mSplashPresenter.fetchIdNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // Teardown below runs only for an instance that got through onCreate; see
        // mOnCreateFinished.
        if (!mOnCreateFinished) return;

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        AppUtils.fixInputMethodManagerLeak(this);

        // Skipped after a recreate or a skin change, where a new instance still needs the model
        // context.
        if (mClearResWhenDestroy) {
            deinitEnv();
        }
        // Always reset, even when deinitEnv is skipped, so finishTMain does not reach a destroyed
        // activity.
        sMain = null;

        if (mTaskBonusAlert != null && mTaskBonusAlert.isShowing()) {
            mTaskBonusAlert.dismiss();
            mTaskBonusAlert = null;
        }

        // Through reflection, sets a static field named context on the analytics agent's class to
        // null; the null target in field.set only works for a static field, and any exception is
        // swallowed.
        try {
            Field field = HMTAgent.getHMTAgent().getClass().getDeclaredField("context");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
        }

        AdJavascriptHandler.mPhonePadHandler = null;

        ProcessManager.destroy();

        try {
            Field field = HMTAgent.getHMTAgent().getClass().getDeclaredField("context");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
        }

        // finish already destroyed the SignalCenter when it ran, so it is destroyed here only when
        // the activity went away without finish.
        if (!signalCenterDestroyedInFinish) {
            getSignalCenter().onDestroy();
        }
        ALIVE = false;
    }

    @Override
    public void finish() {
        // Returns at once while already finishing, so the SignalCenter is destroyed at most once
        // through this path.
        if (isFinishing()) return;
        CustomLogUtil.keyEventLog(this, "finish");
        getSignalCenter().onDestroy();
        signalCenterDestroyedInFinish = true;
        super.finish();
    }

    /**
     * Posted onto the pager in onInit, so it runs on the UI thread after the current work, where
     * it records the tmain timestamp and reports the first view as shown.
     */
    class InitTMainEndRunnable implements Runnable {
        @Override
        public void run() {
            PerformanceMonitor.recordTimestamp("tmain", System.currentTimeMillis());
            ProcessManager.getInst().onFirstViewShown();
        }
    }

    /**
     * Builds the pager and tab bar, adds the four tabs, then resolves and selects the starting
     * tab; it also sets sMain.
     */
    private void onInit() {
        TLog.i(TAG, "onInit");
        sMain = this;

        View container = findViewById(R.id.tab_activity_main_view);
        mViewPager = (CustomViewPager) container.findViewById(R.id.viewpager);
        // Swiping is off, so pages change only through selectTab.
        mViewPager.setCanScroll(false);

        tabBar = (RadioGroup) container.findViewById(R.id.tabs_container);

        // Tabs go in this order: index 0 TPDMatrixPlaceHolderFragment, 1
        // TPDStoryLineHolderFragment, 2 TPDMyWorkHolderFragment, 3 TPDUserImportHolderFragment;
        // selectTab's stat switch and the tab 1 pageEnd case depend on it.
        mF1 = new TabBarInfo();
        mF1.fragment = new TPDMatrixPlaceHolderFragment();
        mF1.btn = TPDTabButton.libraryTabBtn(tabBar,
                false, false);

        TabBarInfo naga = new TabBarInfo();
        naga.fragment = new TPDStoryLineHolderFragment();
        naga.btn = TPDTabButton.userImportTabBtn(
                tabBar,
                false,
                false);

        TabBarInfo myworkTabBar = new TabBarInfo();
        myworkTabBar.fragment = new TPDMyWorkHolderFragment();
        myworkTabBar.btn = TPDTabButton.myWorkTabBtn(tabBar,false, false);

        TabBarInfo profitTabBar = new TabBarInfo();
        profitTabBar.fragment = new TPDUserImportHolderFragment();
        profitTabBar.btn = TPDTabButton.profitTabBtn(tabBar);

        addTabs(new TabBarInfo[]{mF1, naga, myworkTabBar, profitTabBar});
        // The adapter serves the fragment instances held in fragments, so the pager and selectTab
        // act on the same objects.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TLog.d(TAG, "onPageSelected : position=[%d]", position);
                // Each page change is posted on the RxBus with its position.
                RxBus.getIns().post(new TPDTabPageChangeEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // For example, an intent without a slide extra and a saved name of TPDMyWorkHolderFragment
        // gives 2; an unknown or empty saved name falls back to FRAGMENT_MATRIX, 0.
        int keySlide = processIntent(getIntent());
        if (keySlide == -1) {
            String tabName = PrefUtil.getKeyString("tab_selected_fragment_name", "");
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass().getSimpleName().equals(tabName)) {
                    keySlide = i;
                    break;
                }
            }
            if (keySlide == -1) {
                keySlide = FRAGMENT_MATRIX;
            }

        }
        startFromIndex = keySlide;
        TLog.i("StartIndex", "set tab index from intent : " + startFromIndex);
        // The starting tab is emitted before selectTab, which then emits the same index on the tab
        // switch signal.
        getSignalCenter().startingTabSignal.onNext(startFromIndex);
        selectTab(startFromIndex, 0);

        // Counts how many times onInit has run across launches.
        PrefUtil.setKey("startup_times", PrefUtil.getKeyInt("startup_times", 0) + 1);

        mViewPager.post(new InitTMainEndRunnable());
    }

    /**
     * Reads the start index from the controller and, when it is not -1 and the white list answer
     * is show, parses it into startFromIndex; a value that does not parse leaves startFromIndex
     * unchanged, and no tab is selected here.
     */
    private void forceSetCurrentPage() {
        String value = Controller.getInst().getResult("page_start_index");
        TLog.i("StartIndex", "startIndexFromController : " + value);
        if (!value.equals("-1")) {
            String inWhiteList = Controller.getInst().getResult("page_start_index_white_list");
            TLog.i("StartIndex", "isShowInWhiteList : " + inWhiteList);
            if ("show".equals(inWhiteList)) {
                try {
                    startFromIndex = Integer.parseInt(value);
                    TLog.i("StartIndex", "set startFromIndex : " + startFromIndex);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.gc();
        if (requestCode == 10103 || requestCode == 10104) {
            TLog.i(TAG,
                    "receive qq share callback. notify last fragment to handle it.");
            // Only request codes 10103 and 10104 are forwarded, always to the last fragment in the
            // list, index 3 with four tabs.
            fragments.get(fragments.size() - 1).onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    public void onSkinChanged(final String skinPackage) {
        TLog.i(TAG, "onSkinchanged");
        mClearResWhenDestroy = false;//防止换肤后不会重建（重新加载）android

        // Foreground state is read before super.onSkinChanged runs, and decides whether a new
        // instance is started.
        boolean activityForeground = ProcessManager.getInst().isAppForeground();
        super.onSkinChanged(skinPackage);
        if (activityForeground) {
            //activity在前台，起新的activity
            Intent intent = new Intent();
            intent.setClass(this, TPDTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started through the model context with NEW_TASK, so a context that is not an
            // activity can launch it.
            ModelManager.getContext().startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
            TLog.i(TAG, "onSkinchanged start new TPDTabActivity");
        }
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");
        // When the helper shows its dialog, the back press is consumed and the activity stays.
        if (LotteryHelper.showDialogIfNecessary(getContext(), 2)) {
            return;
        }
        PrefUtil.setKey("has_press_back_button", true);
        // Back finishes the activity and records that back was pressed.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus gain of this instance schedules the service start 2000 ms later; later
        // focus changes do nothing.
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Releases the model context and requests garbage collection; onDestroy calls it only when
     * mClearResWhenDestroy is true.
     */
    @SuppressWarnings("deprecation")
    private void deinitEnv() {
        TLog.d(TAG, "deinitEnv");
        ModelManager.deinitContext();
        System.gc();
        System.gc();
    }

    /**
     * Returns -1 for a null intent, for an intent that carries the finish extra (which also
     * finishes the activity), or when the slide extra is absent; otherwise it returns the slide
     * value, so slide 2 gives 2.
     */
    private int processIntent(Intent intent) {
        int result = -1;
        if (intent != null) {
            if (intent.getBooleanExtra(EXTRA_FINISH_TMAIN, false)) {
                finish();
                return -1;
            }
            result = intent.getIntExtra(EXTRA_SLIDE, SLIDE_EMPTY);
        }
        TLog.i(TAG, "processIntent result %d", result);
        return result;
    }

    /**
     * Finishes whichever instance sMain points to; does nothing after onDestroy has cleared it.
     */
    @Deprecated
    public static void finishTMain() {
        if (sMain != null) {
            sMain.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public SignalCenter getSignalCenter() {
        return mSignalCenter;
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Any exception from the platform call is logged and reported as false, so callers such as
     * updateStateOnResume never see it thrown.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.w(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            return false;
        }
    }

    /**
     * Records memory usage, finishes the activity and sets memory_monitor_timestamp to now plus
     * 86400000 ms, one day ahead.
     */
    class RunGCOnInactiveRunnable implements Runnable {
        @Override
        public void run() {
            PerformanceMonitor.monitorMemoryUsage("TPDTabActivity_finish", 0);
            finish();
            PrefUtil.setKey("memory_monitor_timestamp", System.currentTimeMillis() + 86400000L);
        }
    }

    /**
     * Ignores clicks that isNotFastClick reports as too fast; a click on the current tab emits its
     * index on the double-click signal, and any other tab goes through selectTab.
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNotFastClick()) {
                int currentIndex = getOuterActivity().mViewPager.getCurrentItem();
                // The tag set in addTabs is read back as the tab index.
                int selectedTagIndex = Integer.parseInt(view.getTag().toString());
                if (selectedTagIndex == currentIndex) {
                    getOuterActivity().getSignalCenter().tabDoubleClickSignal.onNext(selectedTagIndex);
                } else {
                    getOuterActivity().selectTab(selectedTagIndex);
                }
            }
        }

        private TPDTabActivity getOuterActivity() {
            return TPDTabActivity.this;
        }
    }

    /**
     * Pairs one tab fragment with its button until addTabs stores them in the parallel lists.
     */
    public class TabBarInfo {
        public TPDTabFragment fragment;
        public TPDTabButton btn;
    }

    /**
     * Keeps size - 1 pages offscreen, 3 with four tabs, so no tab page is destroyed when
     * switching.
     */
    class ViewPagerSetOffScreenRunnable implements Runnable {

        @Override
        public void run() {
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
    }

    /**
     * Sets the interstitial presenter's first position to the current page; once set to 0 or more
     * it is not overwritten here, and selectTab keeps it updated from then on.
     */
    private final Runnable mInterstitialInitialization = new Runnable() {

        @Override
        public void run() {
            if (mInterstitialPresenter != null
                    && mInterstitialPresenter.getPosition() < 0
                    && mViewPager != null) {
                mInterstitialPresenter.setPosition(mViewPager.getCurrentItem());
            }

        }
    };

    /**
     * Starts TService through AndroidOAdapter with the model context; any exception from the start
     * is swallowed.
     */
    class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                AndroidOAdapter.startService(ModelManager.getContext(),
                        new Intent(ModelManager.getContext(), TService.class));
            } catch (Exception e) {

            }
        }
    }

    private void adaptTabBarRedDot(int width, int height) {
    }

    private Context getContext() {
        return this;
    }

    /**
     * Reads the reason extra of close-system-dialogs broadcasts; only the home-key reason sets
     * mStoppedByHomeKey, which onRestart uses to consider a splash.
     */
    private final BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        private static final String REASON = "reason";
        private static final String REASON_HOME_KEY = "homekey";
        private static final String REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(REASON);
                if (REASON_HOME_KEY.equals(reason)) {
                    mStoppedByHomeKey = true;
                } else if (REASON_RECENT_APPS.equals(reason)) {
                }
            }
        }
    };
}
