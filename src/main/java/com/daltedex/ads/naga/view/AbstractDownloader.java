/*
 * Tracks downloads by task id and by URL, and sends each lifecycle event to a DownloadNotifier,
 * the current DownloadCallback, per-URL callbacks and weakly held AppDownloadListeners registered
 * per URL and package pair. The events are: already downloaded, already downloading, confirmation
 * asked, completed, failed, deleted, install started and install finished. start either reports an
 * existing file, reports a running task, shows a network confirmation dialog, or calls
 * onTaskStateChanged, which is empty here. startInstallApk records the option in installedApks by
 * package name, so onInstalled can find it later and move the URL into installedPaths. The
 * constructor creates none of the maps, so every reader checks them for null.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply getActiveInfo and getFileSuffix, and can put task running into
 * onTaskStateChanged.
 */
public abstract class AbstractDownloader implements DownloadManagerApi {

    /**
     * The standard Downloads subdirectory name, used under the app-specific external files
     * directory by getDownloadDir.
     */
    public static final String DOWNLOAD_DIRECTORY = Environment.DIRECTORY_DOWNLOADS;

    public Context context;
    /**
     * Built from the context exactly as passed, while context keeps only its application context.
     */
    public final DownloadNotifier notifier;

    // event listeners by app url and request id
    public ArrayMap<StringPair, List<WeakReference<AppDownloadListener>>> listenersByKey;

    /**
     * Entries are removed on completion or deletion but re-added by onDownloadFailed when it gets
     * a non-null id, so a failed task stays findable by URL.
     */
    public ArrayMap<String, DownloadOption> downloadTasks;       // downloadId - downloadConfig
    public ArrayMap<String, List<DownloadCallback>> observersByUrl;      // url - callbacks
    /**
     * Written by startInstallApk, replacing any earlier entry for the same package; onInstalled
     * removes it only after a successful install.
     */
    public ArrayMap<String, ConfigHolder> installedApks;     // packageName - downloadConfig

    // url - packageName
    public ArrayMap<String, String> installedPaths;

    /**
     * Set by each start call; onDownloadFailed moves it into observersByUrl and clears it.
     */
    public DownloadCallback currentObserver;

    /**
     * Keeping the application context avoids holding on to whatever Activity or other context the
     * caller passed.
     */
    public AbstractDownloader(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.notifier = new DownloadNotifier(ctx);
    }

    @Override
    public void start(DownloadOption options, DownloadCallback3 observer, Activity activity) {

        // options must be non-null; its url, fileName and mimeType are read below without further
        // checks.
        NagaUtils.checkNotNull(options);
        final String url = options.url;
        this.currentObserver = observer;


        boolean hasCallback = false;
        // 如果已经存在文件，而无下载任务，则回调回去
        File localFile = getDownloadFile(options.fileName);
        // exists() can throw SecurityException; that case is treated like a missing file, so the
        // code goes on toward a fresh download.
        try {
            if (!localFile.exists()) localFile = null;
        } catch (SecurityException se) {
            localFile = null;
        }

        if (localFile != null) { // in case the file not found
            DownloadResult result = null;
            // An APK counts as downloaded only if its package info can be read; an unreadable
            // archive is deleted and result stays null, so the download path below runs.
            if ("application/vnd.android.package-archive".equals(options.mimeType)) {
                PackageInfo info = AppUtils2.getArchivePackageInfo(context, localFile.getAbsolutePath());
                if (info == null) {
                    NagaUtils.deleteFile(localFile);
                } else {
                    result = DownloadResult.fromFile(localFile, info);
                }
            } else {
                result = DownloadResult.fromFile(localFile, null);
            }

            if (result != null && result.succeed) {
                hasCallback = true;
                notifier.onAlreadyDownloaded(options, result);

                if (currentObserver != null) {
                    currentObserver.onAlreadyDownloaded(options, result);

                    // Replaces every earlier callback for this URL with the current observer
                    // alone, so later install events reach it.
                    removeObservers(options.url);
                    addObserver(options.url, currentObserver);
                }

                List<AppDownloadListener> listeners = getListeners(options.url);
                for (AppDownloadListener listener : listeners) {
                    listener.onDownloadFinished(result.totalBytes, result.file.getAbsolutePath());
                }
                // Does nothing unless result carries package info, so for non-APK files this call
                // returns early.
                startInstallApk(options, result);
            }
        }

        if (!hasCallback) {
            // The network is only checked when no finished file was reported above.
            NetworkType2 networkType = NagaUtils.getNetworkType(context);
            if (networkType == NetworkType2.NO_NETWORK) {
                // With a null task id, onDownloadFailed records no task and gives listeners zero
                // sizes and the temp file path.
                onDownloadFailed(null, options, DownloadError.ERROR_NO_NET_BEFORE_DOWNLOAD,
                        getTempFile(options.fileName));
                return;
            }

            // 如果存在下载任务，则回调回去正在下载
            final String existingTaskId = findKeyByUrl(url);
            // A task already running for the same URL ends the call without starting another;
            // listeners get its current sizes from the subclass.
            if (existingTaskId != null) {
                File file = getTempFile(options.fileName);
                NagaUtils.showToast(notifier.context, notifier.context.getString(R.string.naga_download_exist));
                if (currentObserver != null)
                    currentObserver.onAlreadyDownloading(existingTaskId, options, file);

                List<AppDownloadListener> listeners = getListeners(options.url);
                for (AppDownloadListener listener : listeners) {
                    listener.onDownloadActive(getDownloadedSize(existingTaskId), getTotalSize(existingTaskId), file.getAbsolutePath());
                }
                return;
            }

            // Example: inquiry CELLULAR on WIFI gives no prompt and goes straight to
            // onTaskStateChanged, while WIFI_AND_CELLULAR prompts on any network.
            boolean needPrompt = false;
            switch (options.downloadInquiry) {
                case WIFI_AND_CELLULAR:
                    needPrompt = true;
                    break;
                case CELLULAR:
                    needPrompt = networkType == NetworkType2.CELLULAR || networkType == NetworkType2.NO_NETWORK;
                    break;
                default:
                    break;
            }

            // Without an activity no dialog can be built, so the prompt is skipped and the task
            // goes ahead directly.
            if (needPrompt && activity != null) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(networkType == NetworkType2.WIFI
                                ? context.getString(R.string.naga_download_wifi_msg)
                                : context.getString(R.string.naga_download_cellular_msg))
                        .setTitle(context.getString(R.string.naga_download_title))
                        .setPositiveButton(R.string.naga_download_ok, new ConfirmClickListener(this, options))
                        .setNegativeButton(R.string.naga_download_cancel, new DownloadCancelClickListener(this, options))
                        .create();

                // Any exception from showing the dialog is swallowed, so the confirm notifications
                // below still go out even if nothing appeared.
                try {
                    dialog.show();
                } catch (Exception ignore) {
                }

                notifier.onAskForConfirm(options);
                if (currentObserver != null)
                    currentObserver.onAskForConfirm(options);

                List<DownloadCallback> observers = getObservers(options.url);
                for (DownloadCallback observer2 : observers) {
                    observer2.onAskForConfirm(options);
                }
            } else {
                // Empty in this class; this is the only place start hands a new task on.
                onTaskStateChanged(options);
            }
        }
    }

    @Override
    public void removeAppDownloadListener(String url, String packName, AppDownloadListener observerId) {
        String message = "removeAppDownloadListener," + "url:" + url + "," + "reqId:" + packName;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packName) || listenersByKey == null || observerId == null)
            return;

        // The lookup depends on StringPair's equals and hashCode matching the key stored by
        // addAppDownloadListener.
        StringPair key = new StringPair(url, packName);

        List<WeakReference<AppDownloadListener>> weakReferences = listenersByKey.get(key);
        if (weakReferences != null) {

            // Removals are gathered first, because removing from the ArrayList while iterating it
            // would throw ConcurrentModificationException.
            List<WeakReference<AppDownloadListener>> needRemove = new ArrayList<>();
            for (WeakReference<AppDownloadListener> ref : weakReferences) {
                AppDownloadListener listener = ref.get();
                if (observerId == listener || listener == null) {
                    needRemove.add(ref);
                }
            }
            weakReferences.removeAll(needRemove);
        }
    }

    /**
     * Matches on the URL part of the key only, so listeners registered under every package name
     * for that URL are returned; never returns null.
     */
    public List<AppDownloadListener> getListeners(String url) {
        List<AppDownloadListener> appDownloadListeners = new ArrayList<>();
        if (TextUtils.isEmpty(url) || listenersByKey == null)
            return appDownloadListeners;

        Set<Map.Entry<StringPair, List<WeakReference<AppDownloadListener>>>> entries = listenersByKey.entrySet();
        for (Map.Entry<StringPair, List<WeakReference<AppDownloadListener>>> entry : entries) {
            String key = entry.getKey().first;
            if (TextUtils.equals(key, url)) {
                List<WeakReference<AppDownloadListener>> value = entry.getValue();
                if (value != null) {

                    for (WeakReference<AppDownloadListener> ref : value) {
                        AppDownloadListener listener = ref.get();
                        if (listener != null) {
                            appDownloadListeners.add(listener);
                        }
                    }
                }
            }
        }

        return appDownloadListeners;
    }

    /**
     * Linear scan that returns the first matching id; if several tasks share a URL, which id wins
     * depends on map order.
     */
    public String findKeyByUrl(String url) {
        if (url != null && downloadTasks != null) {
            for (Map.Entry<String, DownloadOption> task : downloadTasks.entrySet()) {
                if (TextUtils.equals(task.getValue().url, url)) {
                    return task.getKey();
                }
            }
        }

        return null;
    }

    public DownloadOption getTask(String key) {
        if (key != null && downloadTasks != null) {
            return downloadTasks.get(key);
        }

        return null;
    }

    /**
     * Returns the stored list itself when present, otherwise an immutable empty list, so callers
     * must not add to the result.
     */
    public List<DownloadCallback> getObservers(String url) {
        if (url != null && observersByUrl != null) {
            List<DownloadCallback> observer = observersByUrl.get(url);
            return observer == null ? Collections.<DownloadCallback>emptyList() : observer;
        }

        return Collections.emptyList();
    }

    public ConfigHolder getInstalledRecord(String packageName) {
        if (packageName != null && installedApks != null) {
            return installedApks.get(packageName);
        }

        return null;
    }

    public File getDownloadFile(String fileName) {
        return new File(getDownloadDir(), fileName);
    }

    /**
     * Same directory as the final file; for example, if getFileSuffix returned ".tmp", "a.apk"
     * would map to "a.apk.tmp".
     */
    public File getTempFile(String fileName) {
        return new File(getDownloadDir(), fileName + getFileSuffix());
    }

    public boolean containsTask(String key) {
        return downloadTasks != null && downloadTasks.keySet().contains(key);
    }

    public void removeObservers(String url) {
        if (url != null && observersByUrl != null)
            observersByUrl.remove(url);
    }

    public void removeTask(String key) {
        if (downloadTasks != null && key != null)
            downloadTasks.remove(key);
    }

    /**
     * Hook called by start when no confirmation is needed.
     */
    public void onTaskStateChanged(DownloadOption option) {

    }

    /**
     * Listeners get the final path on success, or the temp path plus total and downloaded bytes on
     * failure.
     */
    public void onDownloadCompleted(final String downloadId,
                                    final DownloadOption option,
                                    DownloadResult result) {

        String message = "onDownloadCompleted,  succeed: " + result.succeed;
        notifier.onDownloadCompleted(downloadId, option, result);

        // 本地回调
        List<DownloadCallback> darObservers = getObservers(option.url);
        for (DownloadCallback observer : darObservers) {
            observer.onDownloadCompleted(downloadId, option, result);
        }

        List<AppDownloadListener> listeners = getListeners(option.url);
        for (AppDownloadListener listener : listeners) {
            if (result.succeed) {
                listener.onDownloadFinished(result.totalBytes, getDownloadFile(option.fileName).getAbsolutePath());
            } else {
                listener.onDownloadFailed(result.totalBytes, result.downloadedBytes, getTempFile(option.fileName).getAbsolutePath());
            }
        }

        // The task is always removed, but per-URL observers are kept on success so the install
        // events from startInstallApk still reach them.
        removeTask(downloadId);
        if (!result.succeed) {
            removeObservers(option.url);
        }
        // Returns early when the result did not succeed.
        startInstallApk(option, result);
    }

    /**
     * Reports a deletion as a failed completion with ERROR_DELETE_BY_USR and the given size and
     * modification time; listeners return to idle.
     */
    public void onDownloadDeleted(final String downloadId,
                                  final DownloadOption option,
                                  final long fileSize,
                                  final long fileModified) {
        final DownloadResult result = new DownloadResult(false, null, null,
                DownloadResult.ErrorReason.ERROR_DELETE_BY_USR, fileSize, fileModified);
        notifier.onDownloadCompleted(downloadId, option, result);

        // 本地回调
        List<DownloadCallback> darObservers = getObservers(option.url);
        for (DownloadCallback observer : darObservers) {
            observer.onDownloadCompleted(downloadId, option, result);
        }

        List<AppDownloadListener> listeners = getListeners(option.url);
        for (AppDownloadListener listener : listeners) {
            listener.onIdle();
        }

        removeTask(downloadId);
        // Unlike a completion, deletion always drops both the task and the URL's observers.
        removeObservers(option.url);
    }

    /**
     * With an id, the task is (re)stored, so later start calls for the URL report it as already
     * downloading; without an id, file must be non-null because its path goes to listeners.
     */
    public void onDownloadFailed(String downloadId,
                                 DownloadOption option,
                                 DownloadError error,
                                 File file) {

        if (downloadId != null) {
            if (downloadTasks == null) {
                downloadTasks = new ArrayMap<>();
            }
            downloadTasks.put(downloadId, option);
        }

        notifier.onDownloadFailed(downloadId, option, error, file);

        if (currentObserver != null) {
            currentObserver.onDownloadFailed(downloadId, option, error, file);
            // Moves the current observer into the per-URL list so later events for this URL still
            // reach it, then clears it.
            addObserver(option.url, currentObserver);
            currentObserver = null;
        }

        if (downloadId == null) {
            List<AppDownloadListener> listeners = getListeners(option.url);
            for (AppDownloadListener listener : listeners) {
                listener.onDownloadFailed(0L, 0L, file.getAbsolutePath());
            }
        } else {
            List<AppDownloadListener> listeners = getListeners(option.url);
            for (AppDownloadListener listener : listeners) {
                listener.onIdle();
            }
        }
    }

    @Override
    public void addAppDownloadListener(String url, String packName, AppDownloadListener appDownloadListener) {
        String message = "addAppDownloaderListener," + "url:" + url + "," + "reqId:" + packName;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packName) || appDownloadListener == null)
            return;

        if (listenersByKey == null) {
            listenersByKey = new ArrayMap<>();
        }

        StringPair key = new StringPair(url, packName);
        List<WeakReference<AppDownloadListener>> observerIds = listenersByKey.get(key);
        if (observerIds == null) {
            observerIds = new ArrayList<>();
            listenersByKey.put(key, observerIds);
        }

        boolean contains = false;
        for (WeakReference<AppDownloadListener> idWeakReference : observerIds) {
            if (appDownloadListener == idWeakReference.get()) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            observerIds.add(new WeakReference<>(appDownloadListener));
        }

        String packageName = installedPaths != null ? installedPaths.get(url) : null;
        // The reported path comes from the URL and the APK MIME type, not from the option's
        // fileName, so it can differ from the file actually written.
        File file = getDownloadFile(NagaUtils.getApkFileName(url, "application/vnd.android.package-archive"));
        // installedPaths is filled only by a successful onInstalled.
        if (packageName != null) {
            //调用onInstalled
            appDownloadListener.onInstalled(file.getAbsolutePath(), packageName);
        } else {
            ConfigHolder config = null;
            if (url != null && installedApks != null) {
                for (Map.Entry<String, ConfigHolder> entry : installedApks.entrySet()) {
                    // A record left in installedApks means the install was started but not
                    // confirmed, so the listener sees the download as finished.
                    if (TextUtils.equals(url, entry.getValue().config.url)) {
                        config = entry.getValue();
                        break;
                    }
                }
            }

            if (config != null) {
                appDownloadListener.onDownloadFinished(NagaUtils.getFileSize(file), file.getAbsolutePath());
            } else {
                String key1 = findKeyByUrl(url);
                // findKeyByUrl may return null, and getActiveInfo then receives null; a null
                // TimeSpan means nothing is replayed.
                TimeSpan timeSpan = getActiveInfo(key1);
                if (timeSpan != null) {
                    // start and end go into the positions where start passes downloaded and total
                    // sizes.
                    appDownloadListener.onDownloadActive(timeSpan.start, timeSpan.end, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Null callbacks are ignored, and a callback already in the URL's list (by equals) is not
     * added twice.
     */
    public void addObserver(String url, DownloadCallback callback) {
        if (callback == null) {
            return;
        }

        if (observersByUrl == null) {
            observersByUrl = new ArrayMap<>();
        }

        List<DownloadCallback> viewHolders = observersByUrl.get(url);
        if (viewHolders == null) {
            viewHolders = new ArrayList<>();
            observersByUrl.put(url, viewHolders);
        }
        if (!viewHolders.contains(callback))
            viewHolders.add(callback);
    }

    public File getDownloadDir() {
        // Uses the first external files directory when available, else getExternalFilesDir; either
        // can yield null when storage is unavailable.
        File[] files = ContextCompat.getExternalFilesDirs(context, DOWNLOAD_DIRECTORY);
        File file = files != null && files.length > 0 ? files[0] : null;
        return file != null ? file
                : context.getExternalFilesDir(DOWNLOAD_DIRECTORY);
    }

    /**
     * Moves tmp onto pkg after deleting any existing pkg; pkg must be non-null whenever tmp
     * exists.
     */
    public DownloadResult renameApkFile(File tmp, String mimeType, File pkg) {

        if (tmp == null || !tmp.exists()) {
            NagaUtils.reportDebug("tmp is null or not exists");
            pkg = null;
        } else {
            try {
                if (pkg.exists()) {
                    NagaUtils.reportDebug("normal exists");
                    pkg.delete();
                }

                // A failed rename is sent as an SDK event with both paths, and the result becomes
                // ERROR_RENAME_FAILED.
                if (!tmp.renameTo(pkg)) {
                    Map<String, String> msg = new ArrayMap<>();
                    msg.put("msg", "rename file failed");
                    msg.put("tmp_path", tmp.getAbsolutePath());
                    msg.put("normal_path", pkg.getAbsolutePath());

                    Map<String, String> params = NagaUtils.getDefault();
                    params.put("debug_type", String.valueOf(0));
                    params.putAll(msg);
                    NagaUtils.reportSdkEvent(params);

                    pkg = null;
                }
            } catch (Exception ex) {
                NagaUtils.reportDebug("ex_msg " + ex.getMessage());
                pkg = null;
            }
        }

        final DownloadResult result;
        if (pkg != null) {
            // For APKs, a file whose package info cannot be read is deleted and reported as
            // ERROR_NO_PKG_INFO.
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                PackageInfo info = AppUtils2.getArchivePackageInfo(context, pkg.getAbsolutePath());
                if (info == null) {
                    NagaUtils.deleteFile(pkg);
                    result = DownloadResult.fromError(DownloadResult.ErrorReason.ERROR_NO_PKG_INFO);
                } else {
                    result = DownloadResult.fromFile(pkg, info);
                }
            } else {
                result = DownloadResult.fromFile(pkg, null);
            }
        } else {
            result = DownloadResult.fromError(DownloadResult.ErrorReason.ERROR_RENAME_FAILED);
        }
        return result;
    }

    /**
     * Acts only on a successful result carrying package info, a package name and a file; otherwise
     * it returns without any event.
     */
    public void startInstallApk(DownloadOption option, DownloadResult result) {
        String message = "abstract downloader startInstallApk,  succeed: " + result.succeed;

        if (!result.succeed) {
            return;
        }

        PackageInfo packageInfo = result.packageInfo;
        if (packageInfo == null) {
            return;
        }

        final String packageName = packageInfo.packageName;
        if (packageName == null || result.file == null) {
            return;
        }

        InstallSource installSource = InstallSource.SYS_DOWNLOADER;
        // downloaderType 1 selects NAGA_DOWNLOADER; any other value keeps SYS_DOWNLOADER.
        if (option.appPrompt.clickInfo.downloaderType == 1) {
            installSource = InstallSource.NAGA_DOWNLOADER;
        }
        InstallResult installResult = NagaUtils.installApk(context, packageName, result.file,
                option.installDetectorType, option.appId, installSource);
        File path = result.file;
        ConfigHolder configHolder = new ConfigHolder(installResult.installed, option);
        if (installedApks == null) {
            installedApks = new ArrayMap<>();
        }
        // Keyed by package name so onInstalled and installFromFile can find the option again.
        installedApks.put(packageName, configHolder);
        notifier.onInstallStarted(option, installResult, path, packageName);

        List<DownloadCallback> observers = getObservers(option.url);
        for (DownloadCallback observer : observers) {
            observer.onInstallStarted(option, installResult, path, packageName);
        }

        // Example: now 1000, waitTimeOffset 500 and maxWaitTime 3000 give window times 1500 and
        // 4000.
        long now = System.currentTimeMillis();

        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String sourceDir = result.file.getAbsolutePath();
        String title = null;
        // Pointing sourceDir and publicSourceDir at the archive lets PackageManager read the label
        // from it; any failure leaves title null and notificationTitle is used.
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfo.sourceDir = sourceDir;
            applicationInfo.publicSourceDir = sourceDir;
            title = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable throwable) {
        }
        if (title == null) {
            title = option.notificationTitle;
        }

        ApkEntry apkEntry = new ApkEntry(packageName,
                result.file.getAbsolutePath(), title, now,
                now + option.appPrompt.waitTimeOffset,
                now + option.appPrompt.maxWaitTime,
                (int) option.appPrompt.duration, 0, option.appPrompt.maxCount, 0, option.appPrompt.maxCloseTimes, option.appId,
                option.appPrompt.startTracking, option.appPrompt.succeedTracking, option.appPrompt.clickInfo,
                option.appPrompt.toExtra());
        // The entry goes to the shared DownloadReporter instance.
        DownloadReporter.instance.onApkDownloaded(apkEntry);
    }

    @Override
    public void installFromFile(File file) {
        if (file == null || !file.exists())
            return;

        PackageInfo info = AppUtils2.getArchivePackageInfo(context, file.getAbsolutePath());
        if (info == null) {
            return;
        }

        final DownloadResult result = DownloadResult.fromFile(file, info);

        ConfigHolder config = getInstalledRecord(info.packageName);
        if (config != null) {
            startInstallApk(config.config, result);
        }
    }

    /**
     * Does nothing for packages without a record; install-finished events go out whatever the
     * outcome.
     */
    public void onInstalled(String packageName, InstallResult installResult) {
        ConfigHolder configHolder = getInstalledRecord(packageName);
        if (configHolder == null) {
            return;
        }

        DownloadOption downloadOption = configHolder.config;

        File file = getDownloadFile(downloadOption.fileName);
        notifier.onInstallFinished(downloadOption, installResult, file, packageName);

        List<DownloadCallback> observers = getObservers(downloadOption.url);
        for (DownloadCallback observer : observers) {
            observer.onInstallFinished(downloadOption, installResult, file, packageName);
        }

        // Only on success are the record and observers dropped and the URL remembered, so a failed
        // install keeps its record for installFromFile.
        if (installResult.installed) {
            List<AppDownloadListener> listeners = getListeners(downloadOption.url);
            for (AppDownloadListener listener : listeners) {
                listener.onInstalled(file.getAbsolutePath(), packageName);
            }

            if (packageName != null && installedApks != null) {
                installedApks.remove(packageName);
            }

            removeObservers(downloadOption.url);

            if (installedPaths == null) {
                installedPaths = new ArrayMap<>();
            }
            installedPaths.put(downloadOption.url, packageName);
        }

    }

    /**
     * Progress for a task id; may be called with null, and a null result means no progress is
     * replayed.
     */
    public abstract TimeSpan getActiveInfo(String downloadId);

    /**
     * Appended to the file name to form the in-progress file path used by getTempFile.
     */
    public abstract String getFileSuffix();

}
