/*
 * Sets up the app process by process: it works out whether it is running in the main, remote or
 * tools process and runs only the setup that each one needs. Shared setup comes first, in this
 * order: process detection, base utilities and stats, crash reporting, ad platforms, then
 * monitors. The main process then adds services, account listening, ad gating, experiments, the
 * HTTP client and the pixel-paint module's callbacks. AppStateTracer turns activity resume and
 * pause callbacks into app-level foreground and background events. It keeps its state in
 * PrefEssentialUtil keys and uses delayed background tasks, so a quick switch between activities
 * never counts as leaving the app.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.android.http.interceptor.GzipRequestInterceptor;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.stat.UsageAssist;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.metis.AbsMetisAssist;
import com.daltedex.metis.Metis;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.appkit.LogManager;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialWrapper;
import com.daltedex.smartdialer.commercial.ots.EventHandler;
import com.daltedex.smartdialer.commercial.ots.SplashActivity;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.lamech.LamechManager;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.dialer.base.baseutil.ProcessUtil;
import com.daltedex.smartdialer.utils.ScreenStateUtil;
import com.daltedex.smartdialer.utils.TransferPerfEssentialData;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.usage.UsageRecorder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

public class TPApplication extends Application {

    /**
     * Log tag shared by the application and AppStateTracer, and also prefixed to every key-point
     * log line.
     */
    private final static String TAG = "TPApplication";

    /**
     * Serial key shared by the startup pref reset and by the lifecycle foreground and background
     * tasks queued through BackgroundExecutor below.
     */
    private static String BACKGROUND_TASK_SERIAL = "TPApplication";

    /**
     * Application context, assigned first thing in onCreate. It is still null during
     * attachBaseContext, so static users such as logKeyPoint and getAppContext must not run before
     * onCreate.
     */
    private static Context sAppCtx;

    /**
     * 启动的dex安装的时间戳。
     */
    private static long sInstallDexTimestamp;


    /**
     * Runs each setup step only in the processes that need it, using the isMain, isMatrix and
     * isTools flags. The order matters: sAppCtx and ProcessManager must be ready before any
     * process check or logging, and BaseUtil must be initialised before StatRecorder and the other
     * helpers that read it.
     */
    @Override
    public void onCreate() {

        // Assigned before anything else, because the BaseUtil adapter, logKeyPoint and the
        // pixel-paint callbacks all read sAppCtx.
        sAppCtx = this;

        // ProcessManager must be initialised before the three is*Process queries just below, since
        // every later branch depends on them.
        ProcessManager.initialize(this);

        boolean isMain = ProcessManager.getInst().isMainProcess();
        boolean isMatrix = ProcessManager.getInst().isCtRemoteProcess();
        boolean isTools = ProcessManager.getInst().isToolsProcess();

        if (isMain || isMatrix || isTools) {
            initBaseUtil();
            StatRecorder.initialize(StatConst.USAGE_TYPE, new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
            LogManager.init(this);
        }


        if (isMain) {
            // The version is formatted with %4d, so 6662 prints as "6662". The build type, debug
            // flag and build time are fixed literals rather than values read at runtime.
            logKeyPoint(String.format("onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]",
                    getCurVersionCode(),
                    "release",
                    false,
                    "2020-04-16 17:00:31"));
        } else {
            logKeyPoint("onCreate");
        }

        if (isMain) {
            TLog.i("PerformanceMonitor", "TPApplication.onCreate.begin");
            TransferPerfEssentialData.checkTransferData();
            PackageUtil.prepareInstalledPackageSet();
        }

        initBugly();

        if (isMain || isMatrix || isTools) {
            initAdPlatforms();

            MonitorHandler.getInst().initialize(this);
        }

        // Runs in every process, including ones outside the three known kinds, so page-enter
        // timing starts from a clean state.
        PerformanceMonitor.clearPageEnterTimestamp();

        if (isMain || isTools) {
            Metis.getInstance().init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
                @Override
                public void onStatisticRecord(String key, String type, Map<String, Object> value) {
                    UsageRecorder.record(key, type, value);
                }
            });
        }

        // sInstallDexTimestamp was captured in attachBaseContext just before MultiDex.install. It
        // is recorded only in the main process and only when it was set (greater than 0).
        if (isMain && sInstallDexTimestamp > 0) {
            PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
        }
        PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());

        // super.onCreate is called only after the timestamps are recorded, so the "tpApplication"
        // mark covers the work done before it.
        super.onCreate();

        if (isMain) {
            AndroidOAdapter.bindAllService(this);
            AndroidOHandler.getInst().init(this);
        }


        // Exception handling is set up in every process. initBugly's background task calls
        // setupExceptionHandler again after the crash reporter is initialised.
        ModelManager.initialize(this);
        ModelManager.setupExceptionHandler();

        CrashReportManager.getInst().initialize(this);

        // One tracer instance serves both as the lifecycle callback and, in the main process, as
        // the target of initCheck further down.
        AppStateTracer appStateTracer = new AppStateTracer();

        if (isMain || isMatrix || isTools) {
            registerActivityLifecycleCallbacks(appStateTracer);
        }

        if (isMain || isMatrix || isTools) {
            Activator.initialize();
            TAsyncTask.init();
            MonitorHandler.getInst().checkStart();
        }

        // Turns on WebView remote content debugging only when the installed package is marked
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (isMain) {
            AccountUtil.registerListener(new AccountListener());
            // Starts the 1000 ms no-UI check. If no activity resumes before it fires, the process
            // is reported to ProcessManager and PerformanceMonitor as being in the background.
            appStateTracer.initCheck();

            CommercialManager.load(new CommercialWrapper());

            // Resets the persisted foreground and background state to "background, no activity"
            // for this launch. It also stores the main and remote process CPU times as baselines,
            // all on an IO thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long mainProcCpuTime = CpuUtil.getProcCpuTime(android.os.Process.myPid());
                    // The remote process's CPU time is read by its PID from ProcessManager. This
                    // runs in the background, so the main thread does not wait on /proc reads.
                    long remoteProcCpuTime = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());
                    TLog.i(TAG, "app.init  cputime_main=[%d] cputime_remote=[%d]", mainProcCpuTime, remoteProcCpuTime);

                    PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                    PrefEssentialUtil.setKey("app_status", false);
                    PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());

                    PrefEssentialUtil.setKey("activity_status", false);
                    PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0L);
                    PrefEssentialUtil.setKey("app_enter_background_nanos", 0L);
                    PrefEssentialUtil.setKey("app_last_cputime_main", mainProcCpuTime);
                    PrefEssentialUtil.setKey("app_last_cputime_remote", remoteProcCpuTime);
                    PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
                    PrefEssentialUtil.setKey("app_status_change_index", 0);
                    if ("release".equals("debug") || "release".equals("daily")) {
                        PrefEssentialUtil.setKey("internal_user", true);
                        TLog.i(TAG, "internal user!");
                    }
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
            // Sets up the OAID manager and then asks it for an ID with the second argument set to
            // false.
            OaidManager.init(TPApplication.this);
            OaidManager.requestOaid(TPApplication.this, false);


            // 15s 后首次执行，之后每 30s 检查并上传一次
            BackgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String authToken = AccountUtil.getAuthToken();
                    UploadInBack.getInstance().checkAndUpload(authToken, false);
                }
            }, 15000, 30000);


        }

        // Marks the end of the core setup. Later steps (plugins, experiments, HTTP, the
        // pixel-paint module) fall after this timestamp.
        PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());

        if (isMain) {
            PluginUtil.prepare();

            // 初始化台智云
            Metis.getInstance().init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
                @Override
                public void onStatisticRecord(String key, String type, Map<String, Object> value) {
                    UsageRecorder.record(key, type, value);
                }
            });

            // The experiment client is initialised after Metis and before AdGateUtil.checkState.
            // It needs Activator, which was initialised earlier in this method, for the device
            // identifier.
            initEzalter();

            AdGateUtil.checkState();

            //ubt初始化
            TracerWrapper.init(this, "main");
            // The second lifecycle callback is registered only in the main process, alongside the
            // tracer set up on the line above.
            registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());
            LamechManager.getInstance().init();

            //请求广告时长配置
            AdLimitUtil.fetchAdDuration();
        }

        if (isMain) {
            // The HTTP client is set up before PixelPaintExpEntry.init, so the module's callbacks
            // can reach the network once it starts using them.
            initDaltedexHttp();

            // Connects the pixel-paint module to app services through this callback object. Each
            // method passes the call on to Controller, ChannelCodeUtils, AdGateUtil, EzalterUtil
            // or an activity launch.
            PixelPaintExpEntry.init(new PixelPaintExpEntry.ExpCallback() {
                @Override
                public boolean canShow(String barCode) {
                    return Controller.canShow(barCode);
                }

                @Override
                public int getCriticalVideoCount(String type) {
                    return Controller.getCriticalVideoCount(type);
                }

                @Override
                public String getChannelCode() {
                    return ChannelCodeUtils.getChannelCode(sAppCtx);
                }

                @Override
                public void launchWebView(String url, String title) {
                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                    // The title extra is added only when it is not empty, which leaves
                    // BrowserActivity to handle a missing title.
                    Intent intent = new Intent(sAppCtx, BrowserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("target_forward_url", url);
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("target_forward_title", title);
                    }
                    sAppCtx.startActivity(intent);
                }

                @Override
                public boolean shouldShowPolicyDialog() {
                    // The policy dialog is shown only when the channel code exactly matches this
                    // one value. Any other channel, or a null code, gives false.
                    return "01000P".equals(ChannelCodeUtils.getChannelCode(sAppCtx));
                }

                @Override
                public boolean shouldShowAd() {
                    return AdGateUtil.isAdOpen();
                }
                @Override
                public void ezTrigger(ArrayList<String> strings) {
                    EzalterUtil.triggerDiv(strings);
                }

                @Override
                public String ezGetValue(String div, String defaultValue) {
                    return EzalterUtil.getValue(div, defaultValue);
                }
            });
        }

        TLog.i("PerformanceMonitor", "TPApplication.onCreate.end");

    }

    /**
     * Gives BaseUtil this adapter for build flags, context, network configuration and package
     * identity, then starts NetHandler. NetHandler.init comes last so that it sees the adapter.
     */
    private void initBaseUtil() {
        BaseUtil.init(new BaseUtil.IAdapter() {
            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public Context getAppContext() {
                // Reads sAppCtx, so this adapter works only after onCreate has assigned it, which
                // happens before initBaseUtil is called.
                return sAppCtx;
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return NetworkUtil.getWS2ProxyAddress();
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public String getControllerResult(String requestControllerId) {
                // Controller results are looked up by ID, so callers of BaseUtil get the same
                // result as direct Controller.getInst() calls.
                return Controller.getInst().getResult(requestControllerId);
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                // Debug and ad-debug servers are both switched off, so the debug host and port
                // below take effect only if one of those flags is changed. The user agent comes
                // from the saved "webview_user_agent" pref and defaults to an empty string.
                return new RequestConfig.RequestConfigBuilder()
                        .isAdDebugServer(false)
                        .isDebugServer(false)
                        .debugServer("203.0.113.10")
                        .debugPort(40005)
                        .supportGzip(true)
                        .webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", ""));
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                // The package identity reported to base services is a set of fixed strings plus
                // the version code. The channel is read from the application, and the log flag is
                // taken from LogManager when this builder is requested.
                return new BasePackageInfo.BasePackageInfoBuilder()
                        .packageName("com.game.matrix_pixelmoney")
                        .versionCode(getCurVersionCode())
                        .channelCode(ChannelCodeUtils.getChannelCode(TPApplication.this))
                        .buildType("release")
                        .logToFile(false)
                        .isLogEnable(LogManager.isLogEnabled())
                        .appName("daltedex.pixelmoney.android.matrix")
                        .weixinAppId("YOUR_WEIXIN_APP_ID")
                        .appGroup("game.pixelmoney")
                        .sdDirName("com.game.matrix_pixelmoney");
            }

            @Override
            public Object getExtraInfo(String key) {
                // Used as an event hook: the key "event_start_tab_activity" opens the tab activity
                // with extra_from=1 in a new task. Every key, this one included, returns null.
                if (TextUtils.equals("event_start_tab_activity", key)) {
                    Intent i = new Intent(TPApplication.this, TPDTabActivity.class);
                    i.putExtra("extra_from", 1);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                return null;
            }

            @Override
            public Object getExtraInfo(Object key) {
                return null;
            }


        });
        NetHandler.init();
    }

    /**
     * Returns null if it is called before onCreate has run.
     */
    public static Context getAppContext() {
        return sAppCtx;
    }

    /**
     * When the controller result for this key is non-empty, it is passed as a module version in
     * the form "100: <value>". An empty or null result passes null.
     */
    private void initAdPlatforms() {
        String modVersion = Controller.getInst().getResult("change_baidu_sid");
        String moduleVersion = null;
        if (!TextUtils.isEmpty(modVersion)) {
            moduleVersion = "100: " + modVersion;
        }
        Platforms.install(this, new AdsPlatformOptions(this), moduleVersion);
    }

    /**
     * Is false only on API 21 and 22 in a process that is neither main nor remote. For example, a
     * tools process on API 21 gives false || false || false || false, so crash reporting is
     * skipped there. All other API levels, and the main and remote processes, give true.
     */
    private boolean enableBugly() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) || !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ProcessManager.getInst().isMainProcess() || ProcessManager.getInst().isCtRemoteProcess();
    }

    /**
     * Initialises crash reporting off the main thread with a TAsyncTask. The task then rechecks
     * the monitor and sets up the exception handler again, after the crash library has installed
     * its own.
     */
    private void initBugly() {
        if (!enableBugly()) {
            return;
        }

        class BuglyInitAsyncTask extends TAsyncTask {

            @Override
            protected Object doInBackground(Object[] params) {
                doInitBugly(sAppCtx);
                MonitorHandler.getInst().checkStart();
                ModelManager.setupExceptionHandler();
                return null;
            }
        }
        BuglyInitAsyncTask task = new BuglyInitAsyncTask();
        task.execute();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Unregisters the receiver that AndroidOHandler set up in the main process during
        // onCreate.
        AndroidOHandler.getInst().unregisterReceiver();
    }

    /**
     * Builds the crash reporter's user strategy. Only the main process gets the extra-data
     * callbacks and uploads reports. It then sets the endpoint, channel, version and, when one is
     * known, the user ID.
     */
    private void doInitBugly(final Context context) {
        CrashReport.UserStrategy builder;
        builder = new CrashReport.UserStrategy(context);
        boolean isMainProcess = ProcessManager.getInst().isMainProcess();
        if (isMainProcess) {
            builder.setUploadProcess(true);

            // At crash time the callbacks attach a fixed "Extra data." payload and the WebView
            // crash message under "x5crashInfo". If UTF-8 encoding throws, the payload is null.
            builder.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int count, String crashType, String crashReason, String crashHash) {
                    String dataInfo = "Extra data.";
                    try {
                        return dataInfo.getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public Map onCrashHandleStart(int count, String crashType, String crashReason, String crashHash) {

                    Map buglyMap = new LinkedHashMap();
                    buglyMap.put("x5crashInfo", WebView.getCrashExtraMessage(context));
                    return buglyMap;
                }
            });
        }
        // Sets the upload flag for every process: true only in the main process, false elsewhere.
        builder.setUploadProcess(isMainProcess);
        // The same setting as the app's base URLs: crash reports go to the server it names.
        String server = System.getProperty(NetHandler.SERVER_PROPERTY);
        // Only a non-empty value replaces the upload endpoint, with "/bugly" added to the end.
        // Otherwise the library's default endpoint is kept.
        if (!TextUtils.isEmpty(server)) {
            CrashReport.setServerUrl(server + "/bugly");
        }
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, builder);
        CrashReport.setAppChannel(context, ChannelCodeUtils.getChannelCode(context));
        CrashReport.setAppVersion(context, "6.6.6.2_" + ManifestMetaInfoUtil.getBuglyVersion(context));

        // The user ID is attached only in the main and remote processes, and only when the saved
        // account_user_id is not empty.
        if (isMainProcess || ProcessManager.getInst().isCtRemoteProcess()) {
            String userId = PrefEssentialUtil.getKeyString("account_user_id", "");
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        }
    }

    public static int getCurVersionCode() {
        return 6662;
    }

    /**
     * Prefixes each message with the short name of the current process, in brackets and
     * right-aligned to 15 characters. A 6-character tag such as "[main]" gets 9 leading spaces, so
     * the "###" markers line up across processes.
     */
    private static void logKeyPoint(String text) {
        String procTag = String.format("[%s]", ProcessUtil.getCurrentProcessShortName(sAppCtx));
        String logMsg = String.format("%15s ### %s", procTag, text);

        CustomLogUtil.keyLog(TAG, logMsg);
    }

    protected static boolean isPopUpActivityAlive() {
        return false;
    }

    /**
     * Tracks whether any activity, and the app as a whole, is in the foreground, using the
     * PrefEssentialUtil keys "activity_status" and "app_status". A pause schedules a background
     * check 1000 ms later. A resume cancels that check, and the check itself exits if an activity
     * has become foreground again. So pausing A and resuming B within a second never fires
     * onAppEnterBackground.
     */
    static class AppStateTracer implements ActivityLifecycleCallbacks {

        /**
         * Activities in this set would leave is_passive_active untouched when they resume. The set
         * has no entries, so every resume with a current activity writes false.
         */
        private static final HashSet<Class> PASSIVE_ACTIVITY_SET = new HashSet<Class>() {
        };

        private static final HashSet<String> PASSIVE_HOME_OTS_SET = new HashSet<String>() {

            {
                add(TPDTabActivity.class.getName());
            }
        };

        /**
         * Delay before the background check that follows a pause, and before the no-UI startup
         * check.
         */
        private final long MAX_TRANSITION_TIME = 1000L; /* ms */

        private String mCurrentActivityName;
        /**
         * After the app goes to the background during startup, the app waits this long before
         * recording "startupEnterBackground". Coming back to the foreground sooner cancels the
         * recording.
         */
        private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = 5000L;
        private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
        private final String ENTER_BG_TIME_SERIAL_ID = ENTER_BG_TIME_TASK_ID;
        private long mEnterBackgroudTime;
        private boolean mShouldCheckInitTask;
        /**
         * Static, so one handler for the new-user exit ad event is shared by all tracer instances.
         */
        private static final EventHandler handlerNewUser = new EventHandler(AdsConstant.TYPE_OTS_NEW_USER_EXIT_TU, 7000);
        private Activity mCurrentActivity;

        /**
         * Sets the flag so that the first onActivityResumed cancels this pending check and does so
         * only once.
         */
        void initCheck() {
            mShouldCheckInitTask = true;
            BackgroundExecutor.execute(new CheckAppInitStatusRunnable(), CHECK_APP_INIT_STATUS_TASK_ID, MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        /**
         * Matches the ad landing-page activities. These are finished when stopped and are excluded
         * from the quick-exit ad.
         */
        private boolean isInAdActivity(Activity activity) {
            return activity instanceof TTLandingPageActivity || activity instanceof TTVideoLandingPageActivity || activity instanceof com.daltedex.ads.naga.browser.BrowserActivity;
        }

        /**
         * Cancels the startup and background checks and marks an activity as foreground. It raises
         * app-foreground only on a change from background. It shows the switch ad only on a resume
         * that does not directly follow creation of a non-startup activity.
         */
        @Override
        public void onActivityResumed(final Activity activity) {
            logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));
            mCurrentActivity = activity;
            mCurrentActivityName = activity.getClass().getName();

            if (mShouldCheckInitTask) {
                BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
                mShouldCheckInitTask = false;
            }
            MonitorHandler.getInst().checkStart();

            // 在 BackgroundExecutor 内执行，避免同步阻塞
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the current activity inside the task, because onActivityPaused may
                    // already have cleared it on the main thread.
                    Activity currentActivity = mCurrentActivity;
                    if (currentActivity == null) return;
                    if (!PASSIVE_ACTIVITY_SET.contains(currentActivity.getClass())) {
                        PrefEssentialUtil.setKey("is_passive_active", false);
                    }
                }
            }, BackgroundExecutor.ThreadType.IO);


            // Cancels any background check queued by an earlier pause, so a move from one activity
            // to the next does not put the app into the background.
            BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Written before the app-state check, so any background check that is already
                    // running sees an active activity and returns early.
                    setActivityForeground(true);

                    if (isAppForeground()) {  // 如果 app 已经在前台了，不需要执行任何操作
                        return;
                    }
                    onAppEnterForeground();
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);


            TLog.e("AppTracer", "is app oncreate : " + mIsOnCreate);
            // mIsOnCreate is true only when a non-startup activity was just created. So the switch
            // ad is considered on returns such as coming back from the background, and not on the
            // first resume of a new screen.
            if (ProcessManager.getInst().isMainProcess() && !mIsOnCreate) {
                SplashActivity.checkToShowSwitchAd(activity);
            }
            // Deleting this key means last_back_time exists only between entering the background
            // and the next resume.
            PrefUtil.deleteKey("last_back_time");

            mIsOnCreate = false;
        }

        /**
         * Clears the current activity, marks no activity as foreground and, if the app is
         * foreground, queues the delayed background check. The check is scheduled from inside the
         * serial task, so it follows the activity_status write.
         */
        @Override
        public void onActivityPaused(final Activity activity) {
            logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));
            mCurrentActivity = null;

            if (activity != null) {
                try {
                    if (isInAdActivity(activity) && isPopUpActivityAlive()) {
                        activity.moveTaskToBack(true);
                    }
                } catch (Exception ignore) {

                }
            }

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(false);
                    if (!isAppForeground()) {
                        return;
                    }

                    // Runs after MAX_TRANSITION_TIME. A resume before then either cancels the
                    // check or sets activity_status to true, which makes it return without action.
                    BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        private boolean mIsOnCreate;
        private boolean mNoQuickExit;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityCreated(activity);
            // Every activity except the startup one sets mIsOnCreate, which makes the next resume
            // skip the switch ad.
            if (!TextUtils.equals(activity.getClass().getSimpleName(), TPDStartupActivity.class.getSimpleName())) {
                mIsOnCreate = true;
            }
            // The quick-exit ad is blocked for as long as this activity exists.
            // onActivityDestroyed clears the flag.
            if (TextUtils.equals(activity.getClass().getSimpleName(), "AccessibilityPermissionProcessHaiLaiDianActivity")) {
                mNoQuickExit = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        /**
         * Ad landing pages are finished as soon as they stop. Every stop outside the excluded
         * activities (permission screens, ad pages and landing pages) may start the quick-exit ad.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            logKeyPoint(String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));

            if (activity != null && isInAdActivity(activity)) {
                activity.finish();
            }
            TLog.e("AppTracer","check : " + PrefUtil.getKeyBoolean("pref_set_video_wallpaper", false));
            if (!TextUtils.equals(activity.getClass().getSimpleName(), "PermissionFakeActivity") && !isInAdActivity(activity)
                    && !activity.getClass().getName().startsWith("com.daltedex.permission.")//来源提权接入与第三方应用的权限请求，不退出动效
                    && !TextUtils.equals(activity.getClass().getSimpleName(), "LandingPageActivity")) {
                startQuickExitAd();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityDestroyed(activity);
            if (TextUtils.equals(activity.getClass().getSimpleName(), "AccessibilityPermissionProcessHaiLaiDianActivity")) {
                mNoQuickExit = false;
            }

        }

        /**
         * Stored in the persisted prefs, not in a field, so the checks that run later on
         * background threads read the latest value.
         */
        private void setActivityForeground(boolean state) {
            PrefEssentialUtil.setKey("activity_status", state);
        }

        private boolean isActivityForeground() {
            return PrefEssentialUtil.getKeyBoolean("activity_status", false);
        }

        /**
         * Writes only on a real change, so app_status_changed_nanos marks the actual moment of
         * switching and not every repeated call.
         */
        private void setAppForeground(boolean foreground) {
            boolean isAppForeground = isAppForeground();
            if (isAppForeground != foreground) {
                PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                PrefEssentialUtil.setKey("app_status", foreground);
                TLog.i(TAG, "setAppForeground_" + foreground + " mCurrentActivityName : " + mCurrentActivityName);
            }
        }

        private boolean isAppForeground() {
            return PrefEssentialUtil.getKeyBoolean("app_status", false);
        }

        /**
         * Called only when app_status was false. It cancels a pending startup-background record
         * and starts the foreground timer if it is not already running. It then tells
         * ProcessManager, PerformanceMonitor and CrashReportManager.
         */
        private void onAppEnterForeground() {
            logKeyPoint(String.format(" -------------- onAppEnterForeground"));

            setAppForeground(true);
            // If startup has not finished, a return within ENTER_BG_TIME_DELAY_CHECK_MILLS cancels
            // the pending "startupEnterBackground" record, so a short trip away is not logged.
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                BackgroundExecutor.cancelAll(ENTER_BG_TIME_TASK_ID, false);
            }

            // The start time is written only when none is stored (0 or less), so repeated
            // foreground events keep the earliest one.
            if (PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0) <= 0) {
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", System.currentTimeMillis());
            }

            notifyAppStateForAndes(true);

            ProcessManager.getInst().onAppForeground();
            PerformanceMonitor.onAppForeground();
            CrashReportManager.getInst().onAppForeground();
        }

        /**
         * Clears app_status, saves the time the app went back, and records how long it stayed in
         * the foreground and whether the session was passive. It then sends stats and tells the
         * process and crash managers.
         */
        private void onAppEnterBackground() {
            logKeyPoint(String.format(" ------ onAppEnterBackground"));
            setAppForeground(false);

            // During startup it records the time now and logs it 5000 ms later, unless
            // onAppEnterForeground cancels that first.
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                mEnterBackgroudTime = System.currentTimeMillis();
                BackgroundExecutor.execute(mStartupEnterBackgroundRunnable, ENTER_BG_TIME_TASK_ID, ENTER_BG_TIME_DELAY_CHECK_MILLS, ENTER_BG_TIME_SERIAL_ID, BackgroundExecutor.ThreadType.IO);
            }

            // app_status was just cleared, so in the main process this always saves
            // last_back_time. The next onActivityResumed deletes it.
            if (ProcessManager.getInst().isMainProcess() && !isAppForeground()) {
                PrefUtil.setKey("last_back_time", System.currentTimeMillis());
            }

            long enterForegroundTimestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0);
            if (enterForegroundTimestamp > 0) {
                // Whole seconds, rounded down. For example, entering at 1,000,000 ms and leaving
                // at 1,095,500 ms gives 95,500 / 1000 = 95.
                long foregroundSec = (System.currentTimeMillis() - enterForegroundTimestamp) / 1000;
                // Defaults to true when no resume wrote the key. Because the key is deleted at the
                // end of this method, each session starts out counted as passive.
                boolean isPassive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
                // Resetting the start time to 0 lets the next onAppEnterForeground store a fresh
                // one.
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);

                logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", foregroundSec, isPassive));

                Map<String, Object> statMap = new HashMap<>();
                statMap.put("second", foregroundSec);
                statMap.put("passive", isPassive);
                StatRecorder.record("app_keep_forground_active", statMap);
            }
            StatRecorder.record("path_usage_sequence", "usage_id", "099");

            StatRecorder.realTimeSend();
            notifyAppStateForAndes(false);

            ProcessManager.getInst().onAppBackground();

            PerformanceMonitor.onAppBackground();
            PrefEssentialUtil.deleteKey("is_passive_active");
            CrashReportManager.getInst().onAppBackground();
        }

        private void notifyAppStateForAndes(boolean isForeground) {
        }

        private final String CHECK_APP_INIT_STATUS_TASK_ID = "check_app_init_status";
        private final String CHECK_APP_STATUS_TASK_ID = "check_app_status";

        private Runnable mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();
        private Runnable mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();

        //检测是否满足快速退出的广告加载条件
        private boolean checkQuickExitSetting() {
            if (Controller.canShow("key_quick_exit_et")) {
                return true;
            } else {

                return PrefUtil.getKeyBoolean("first_launch", true) && System.currentTimeMillis() - PrefUtil.getKeyLong("tp_app_first_startup_time", 0) < 600000L;
            }
        }

        //展示快速退出动效广告
        private void startQuickExitAd() {
            //满足广告请求条件时延迟检查并展示
            if (checkQuickExitSetting()) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!ProcessManager.getInst().isMainProcess() || isAppForeground() || !checkQuickExitSetting() || mNoQuickExit || ScreenStateUtil.isKeyguardRestricted()) {
                            return;
                        }

                        TLog.e("AppTracer", "show ad");
                        handlerNewUser.onEvent(sAppCtx);
                        PluginUtil.doCall(AdsConstant.TYPE_OTS_NEW_USER_EXIT_TU, 7000);
                        // Clearing first_launch means the first-launch path fires at most once.
                        // Afterwards only the controller setting can allow the ad.
                        PrefUtil.setKey("first_launch", false);
                    }
                }, 1000, BackgroundExecutor.ThreadType.IO);

            }
        }


        /**
         * Scheduled by onActivityPaused. It goes to the background only if no activity became
         * foreground during the delay.
         */
        private class CheckAppBackgroundRunnable implements Runnable {
            @Override
            public void run() {
                if (isActivityForeground()) {
                    return;
                }
                onAppEnterBackground();
            }
        }

        /**
         * Records the saved background time only if startup still has not finished when the delay
         * runs out.
         */
        private class StartupEnterBackgroundRunnable implements Runnable {
            @Override
            public void run() {
                if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                    PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
                }
            }
        }

        /**
         * Scheduled by initCheck. If no activity has resumed by the time it runs, only
         * ProcessManager and PerformanceMonitor are told about the background state. The full
         * onAppEnterBackground is skipped, so no stats are recorded.
         */
        private class CheckAppInitStatusRunnable implements Runnable {
            @Override
            public void run() {
                if (isActivityForeground()) {
                    return;
                }

                ProcessManager.getInst().onAppBackground();
                PerformanceMonitor.onAppBackground();
            }
        }
    }


    /**
     * Sets up the shared HTTP client with its base URL, no response caching, a Gson disk
     * converter, gzip request compression and logging turned off.
     */
    private void initDaltedexHttp() {
        DaltedexHttp.init(this);
        DaltedexHttp.getInstance()
                .setBaseUrl("https://api.service.example")
                .setCacheMode(CacheType.NO_CACHE)
                .setCacheDiskConverter(new GsonDiskConverter())
                .addInterceptor(new GzipRequestInterceptor())
                .debug("pixelpaintHttp", false);
    }

    /**
     * Starts the experiment client with the app name and the Activator identifier. When an auth
     * token exists it is sent with type NEW if activate_type is "new" (the default) and UPGRADE
     * for any other value. With no token, nothing is sent and a warning is logged.
     */
    private void initEzalter() {
        String appName = Constants.MATRIX_APP_NAME;
        String udid = Activator.generateIdentifier();
        TLog.d("Ezalter", "app identifier: " + udid);
        EzalterClient.getInstance().initialize(this, appName, udid, "", null);
        String authToken = AccountUtil.getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            String activateType = PrefUtil.getKeyString("activate_type", "new");
            EzalterClient.getInstance().triggerTokenUpdate(authToken, EzalterClient.ActivateRegion.CN, TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);
        } else {
            TLog.w("Ezalter", "token is empty now");
        }
    }


    /**
     * Catches an IllegalStateException thrown by the base attach, takes the dex-install timestamp
     * and then installs MultiDex. This timestamp is what onCreate records as "dexInstall" in the
     * main process.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
        } catch (IllegalStateException e) {
        }
        sInstallDexTimestamp = System.currentTimeMillis();

        MultiDex.install(this);
    }
}
