/*
 * Shows ad landing pages in a WebView and turns some navigations into actions: network urls ending
 * in .apk start a download through the SDK downloader, and non-network urls are resolved and
 * launched as app intents. After an app launch, startLeaveTimer runs a 15-second countdown that
 * cancelLeaveTimer stops, and both report status codes tagged with pendingUrl. trackEvent stamps
 * page events and posts them to the main thread, and destroy uploads the collected trackers. The
 * constructor must complete before use because it installs the chrome and view clients and
 * registers this view as its own download listener.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;

public class AdWebView extends BaseWebView implements DownloadListener {

    /**
     * The constructing context, passed on to DownloadCallback3, which keeps only its application
     * context.
     */
    public Context           appContext;
    public AppPromptConfig   adData;
    public Dialog            dialog;
    /**
     * Read only by destroy, which uploads it when it is non-null and non-empty.
     */
    public List<TrackingUploader.TrackingEntry> trackers;

    public CountdownTimer  countdown;
    /**
     * Set just before a deep-link intent is started; startLeaveTimer does nothing until it is
     * true, and cancelLeaveTimer and destroy clear it.
     */
    public boolean         launchedApp;
    /**
     * True while the leave countdown runs, so a second startLeaveTimer call cannot restart it.
     */
    public boolean         timing;
    /**
     * Last deep-link url handled, sent with every reportStatus call, including the timer statuses.
     */
    public String          pendingUrl;
    public List<Integer>   pendingCodes = new ArrayList<>();
    /**
     * Zero means no event has been stamped yet; trackEvent anchors wall-clock time on its first
     * call.
     */
    public long            wallClockStart = 0;
    public long            elapsedStart = 0;
    public TrackingUrls    additionTracking;
    public WebListener     webListener;

    public AdWebView(Context context, AppPromptConfig adData, Dialog dialog) {
        super(context);
        this.adData = adData;
        this.appContext = context;
        this.dialog = dialog;

        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        // Mixed content mode can only be set on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        initSettings();
        // Set after initSettings, so LOAD_DEFAULT applies even if initSettings picks another cache
        // mode.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // APK links hit by the page, and those routed from handleUrl, both end in onDownloadStart.
        setDownloadListener(this);
        setupClients();
    }

    public void setAdditionTracking(TrackingUrls tracking) {
        this.additionTracking = tracking;
    }

    public void setWebListener(WebListener listener) {
        this.webListener = listener;
    }

    public void setupClients() {
        setWebChromeClient(new TitleChromeClient(this));
        setWebViewClient(new AdWebViewClient(this));
    }

    public void reportStatus(int status) {
        NagaUtils.reportEvent(adData.webAdInfo.appInfo, status, pendingUrl, null);
    }

    /**
     * Returns true when the url was handled here (APK download or deep link, even a failed one)
     * and false for ordinary network urls, which are left to the caller.
     */
    public final boolean handleUrl(String url) {
        // The check lowercases the url, so a network url ending in .APK also counts as an APK
        // link.
        if (!((URLUtil.isNetworkUrl(url) && (url != null && url.toLowerCase().endsWith(".apk"))))) {
            //do nothing
        } else {
            // Reuses the download path with the APK mime type, a zero length, and no user agent or
            // content disposition.
            onDownloadStart(url, null, null, "application/vnd.android.package-archive", 0);
            return true;
        }

        // non-network urls are treated as deep links
        if (!URLUtil.isNetworkUrl(url)) {
            // Stored before parsing so that the failure statuses below also carry the url.
            pendingUrl = url;
            Intent intent = NagaUtils.parseIntentUri(url);
            if (intent == null) {
                reportStatus(-5);
                return true;
            }
            // Adding BROWSABLE and clearing the component and selector leaves the intent to
            // resolve only through browsable filters, not through a target named inside the url.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            PackageManager pm = getContext().getPackageManager();
            ComponentName componentName = intent.resolveActivity(pm);
            // No installed activity handles the intent; the url still counts as handled, so
            // nothing else tries to load it.
            if (componentName == null) {
                reportStatus(-6);
                return true;
            }
            // Set before launching, so startLeaveTimer can begin once the user leaves for the
            // other app.
            launchedApp = true;
            NagaUtils.startActivitySafely(getContext(), intent);
            reportStatus(2);
            return true;
        }

        return false;
    }

    /**
     * The countdown object is reused between runs, so the duration and remaining time are reset to
     * 15000 ms on every start rather than resuming from a partly used value.
     */
    public void startLeaveTimer() {
        if (launchedApp && !timing) {
            timing = true;
            reportStatus(3);
            if (countdown == null) {
                countdown = new CountdownTimer();
                countdown.listener = new CountdownListener(this);
            }
            countdown.durationMillis = 15000L;
            countdown.remainingMillis = countdown.durationMillis;
            countdown.resume();
        }
    }

    /**
     * Does nothing unless a countdown is running; otherwise clears both flags and drops the
     * countdown so the next start builds a fresh one.
     */
    public void cancelLeaveTimer() {
        if (!timing || countdown == null) {
            return;
        }
        timing = false;
        launchedApp = false;
        countdown.reset();
        countdown = null;
        pendingCodes.clear();
        reportStatus(103);
    }

    /**
     * Null urls are ignored; the record is built and queued on the main thread through
     * AddRecordTask.
     */
    public final void trackEvent(String url, TrackingUploader.WebEventType event) {
        if (url == null) {
            return;
        }
        if (wallClockStart == 0) {
            elapsedStart = SystemClock.elapsedRealtime();
            wallClockStart = System.currentTimeMillis();
        }
        // Elapsed realtime keeps stamps steady if the wall clock changes. Example: first call at
        // wall 1000000 and elapsed 500; a later call at elapsed 2500 gets 1000000 + 2000 =
        // 1002000.
        long timeStamp = wallClockStart + (SystemClock.elapsedRealtime() - elapsedStart);
        AddRecordTask task = new AddRecordTask(this, url, timeStamp, event);
        MainThread.post(task);
    }

    @Override
    public void destroy() {
        // The WebView is destroyed first; after that the timer is reset and the trackers are
        // uploaded with the ad's tracking level.
        super.destroy();
        launchedApp = false;
        timing = false;
        if (countdown != null) {
            countdown.reset();
            countdown = null;
        }
        if (trackers != null && trackers.size() > 0) {
            TrackingUploader.InstanceHolder.INSTANCE.reportTracking(trackers, adData.browserTrackingLevel, adData.webAdInfo.appInfo);
        }
    }

    /*-----------------------------download--------------------------*/
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // Empty or null urls start nothing and report no click.
        if (TextUtils.isEmpty(url)) return;
        // Two names are derived: apkFileName becomes the stored file name and the guessed name
        // becomes the notification title.
        String apkFileName = NagaUtils.getApkFileName(url, mimetype);
        String fileName = URLUtil.guessFileName(url, null, mimetype);
        ClickInfo info = new ClickInfo(ClickReporter.ClickSource.WEB,
                adData.webAdInfo.downloaderType, adData.webAdInfo.installerAgent,
                new AdRequestInfo(url, adData.webAdInfo.appInfo.requestId, adData.webAdInfo.appInfo.appId,
                        adData.webAdInfo.appInfo.placementId, adData.webAdInfo.appInfo.channel,
                        adData.webAdInfo.appInfo.oaid, adData.webAdInfo.appInfo.ids,
                        adData.webAdInfo.appInfo.reportInfo,
                        adData.webAdInfo.appInfo.round));

        // Tracking urls from the ad are merged with any set through setAdditionTracking; the
        // merged set feeds both the prompt and the callback.
        TrackingUrls totalTracking = TrackingUrls.merge(adData.appInfo, additionTracking);

        ClickInfo clickInfo = info;

        // Install start and succeed urls from the merged tracking go into the prompt with the same
        // click info that is reported below.
        AppPromptConfig2 appPrompt = new AppPromptConfig2(
                adData.promptWaitTimeOffset,
                adData.promptMaxWaitTime,
                adData.promptDuration,
                Integer.MAX_VALUE,
                adData.promptMaxCloseTimes,
                adData.promptStyle,
                adData.promptCloseWaitTime,
                clickInfo,
                totalTracking.installStartUrls,
                totalTracking.installSucceedUrls
        );

        DownloadOptionBuilder builder = DownloadOptionBuilder.newBuilder();
        builder.url = url;
        builder.appId = adData.appId;
        builder.mimeType = mimetype;
        builder.fileName = apkFileName;
        builder.notificationTitle = fileName;
        builder.installDetectorType = ReceiverMode.fromCode(adData.installerAgent);
        // downloaderNotifyType 0 hides the notification; any other value shows it, and only 2
        // makes it clickable. Example: 1 gives a visible but non-clickable notification.
        builder.visibility = adData.downloaderNotifyType == 0 ? VisibilityState.VISIBILITY_HIDDEN : VisibilityState.VISIBILITY_VISIBLE;
        builder.notificationClickable = adData.downloaderNotifyType == 2;
        builder.downloadInquiry = NetworkType.fromValue(adData.downloaderConfirmPolicy);
        builder.appPrompt = appPrompt;

        DownloadOption option = builder.build();

        // The downloader kind follows webAdInfo.downloaderType, the same field DownloadCallback3
        // uses to pick the install source.
        DownloadManagerApi downloader = NagaUtils.createDownloader(adData.webAdInfo.downloaderType, getContext());
        Activity activity = ViewUtils.getActivity(this);

        // The click is reported before the download starts, so it is recorded even if starting
        // fails.
        ClickReporter.Holder.INSTANCE.reportClickTo("download", clickInfo);

        DownloadCallback3 callback = new DownloadCallback3(clickInfo, totalTracking, appContext);

        ((AbstractDownloader) downloader).start(option, callback, activity);
    }

    /**
     * Page load and title events for an outside observer; setWebListener stores the single
     * listener.
     */
    public interface WebListener {

        void onLoadStart(String url);

        void onTitleChanged(String title);

        void onLoadFinished();

        void onLoadError(int errorCode, String errorMessage, String failingUrl);

    }
}
