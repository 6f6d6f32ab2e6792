/*
 * Tracks app-install prompts for downloaded APKs and reports their lifecycle events. A single
 * shared instance keeps two pieces of state: pendingApps, the entries the user clicked, and
 * promptListeners, weak references to prompt ads that are still alive. onAppClicked records an
 * entry and starts the install. onApkInstalled later matches the installed package against both
 * collections, releasing finished prompt ads and reporting the install result. Show and close
 * counters are raised on copies and handed to tasks on the shared io executor, while report events
 * are sent on the calling thread.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.support.v4.util.ArraySet;

import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DownloadReporter {
    public static final DownloadReporter instance = new DownloadReporter();

    /**
     * Entries are added on click and looked up by package name on install; nothing here removes
     * them.
     */
    public Set<ApkEntry> pendingApps;
    /**
     * Weak references let a prompt ad be collected even if it is never released here; cleared
     * references are pruned in onApkInstalled.
     */
    public List<WeakReference<? extends AppPromptAdImpl>> promptListeners;

    public DownloadReporter() {
        pendingApps = new ArraySet<>();
        promptListeners = new ArrayList<>();
    }

    public void recordShow(ApkEntry promptDetails, String method) {
        DownloadBarPrompt.instance.recordPrompt();
        // The counter is raised on a copy, so the caller's entry keeps its old shownCount.
        ApkEntry copy = new ApkEntry(promptDetails);
        copy.shownCount++;
        ThreadPool.ioExecutor.execute(new ShowRecordTask(this, copy));

        ClickInfo info = promptDetails.clickInfo;
        String packageName = promptDetails.pkgName;
        HashMap<String, String> map = NagaUtils.getReportParamsWithAction(info.appInfo, "show");
        map.put("show_method", method);
        map.put("pkg_name", packageName);
        NagaUtils.reportSdkEvent(map);
    }

    public void recordClose(ApkEntry promptDetails) {
        ApkEntry copy = new ApkEntry(promptDetails);
        copy.closeCount++;
        // Example: with maxCloseCount 3, an entry closed twice before reaches 3 here and goes to
        // SingleAdTask; one closed once reaches 2 and goes to DeliverAdTask.
        if (copy.closeCount >= copy.maxCloseCount) {
            ThreadPool.ioExecutor.execute(new SingleAdTask(this, copy));
        } else {
            ThreadPool.ioExecutor.execute(new DeliverAdTask(this, copy));
        }

        ClickInfo info = promptDetails.clickInfo;
        String packageName = promptDetails.pkgName;
        HashMap<String, String> map = NagaUtils.getReportParamsWithAction(info.appInfo, "close");
        map.put("pkg_name", packageName);
        NagaUtils.reportSdkEvent(map);
    }

    public void onApkDownloaded(ApkEntry promptDetails) {
        String message = "app prompt onApkDownloaded " + promptDetails;
        ThreadPool.ioExecutor.execute(new ShowAdTask(this, promptDetails));
    }

    public void onApkInstalled(String packageName, InstallResult installResult, Context context) {
        AdEventTracker.toStringBuilder("app prompt onApkInstalled ").append(installResult.installed).toString();
        if (installResult.installed) {
            ThreadPool.ioExecutor.execute(new SingleUrlReportTask(this, packageName));
        }
        // The index advances only when nothing is removed, since a removal shifts the next element
        // into slot i.
        for (int i = 0; i < promptListeners.size(); ) {
            AppPromptAdImpl listener = promptListeners.get(i).get();
            if (listener == null) {
                promptListeners.remove(i);
            } else if (installResult.installed && listener.adData.pkgName.equals(packageName)) {
                listener.release();
                promptListeners.remove(i);
            } else {
                ++i;
            }
        }

        // Only the first pending entry with this package is reported, because of the break below.
        for (ApkEntry promptDetails : pendingApps) {
            if (packageName.equals(promptDetails.pkgName)) {
                String sign = StringUtils.join(AppUtils2.getSignatureHashes(context, promptDetails.pkgName), ',');
                boolean installed = installResult.installed;
                ReceiverMode mode = ReceiverMode.fromCode(promptDetails.clickInfo.installerAgent);
                InstallError error = installResult.installError;
                List<String> trackings = promptDetails.succeedTracking;
                String firstInstaller = null;
                // If the installer lookup fails, firstInstaller stays null and the report still
                // goes out.
                try {
                    firstInstaller = context.getPackageManager().getInstallerPackageName(promptDetails.pkgName);
                } catch (Exception ignored) {
                }
                NagaUtils.reportInstallResult(installed, mode, error, sign, firstInstaller, promptDetails.clickInfo,
                        trackings, InstallSource.APP_PROMPT, installResult.upgrade, packageName);

                if (installResult.installed) {
                    ClickInfo info = promptDetails.clickInfo;
                    String installedPackage = promptDetails.pkgName;
                    HashMap<String, String> map = NagaUtils.getReportParamsWithAction(info.appInfo, "installed");
                    map.put("pkg_name", installedPackage);
                    NagaUtils.reportSdkEvent(map);
                }
                break;
            }
        }
    }

    public void onAppClicked(ApkEntry promptDetails, Context context) {
        // Added before installing so that onApkInstalled can find this entry when the install
        // finishes.
        pendingApps.add(promptDetails);

        if (context == null) {
            context = NagaAds.appContext;
        }

        ClickInfo info = promptDetails.clickInfo;
        String packageName = promptDetails.pkgName;
        HashMap<String, String> map = NagaUtils.getReportParamsWithAction(info.appInfo, "click");
        map.put("pkg_name", packageName);
        NagaUtils.reportSdkEvent(map);

        ReceiverMode mode = ReceiverMode.fromCode(info.installerAgent);
        // The install call runs on the caller's thread; only the signature check is deferred to
        // the io executor.
        InstallResult installResult = NagaUtils.installApk(context, packageName, new File(promptDetails.fileName), mode,
                0, InstallSource.APP_PROMPT);
        ThreadPool.ioExecutor.execute(new ApkSignatureTask(installResult.installError, context, promptDetails.fileName,
                installResult.installed, mode, installResult.upgrade, info, InstallSource.APP_PROMPT,
                promptDetails.startTracking, packageName));

        if (installResult.installed) {
            HashMap<String, String> map2 = NagaUtils.getReportParamsWithAction(info.appInfo, "start_install");
            map2.put("pkg_name", promptDetails.pkgName);
            NagaUtils.reportSdkEvent(map2);
        }
    }

    /**
     * Loading runs on the io executor; the adapter delivers the result and registers the resulting
     * prompt ad in promptListeners.
     */
    public void registerCallback(PromptActionCallback callback) {
        PromptCallbackAdapter adapter = new PromptCallbackAdapter(this, callback);
        ThreadPool.ioExecutor.execute(new AppPromptLoadTask(this, adapter));
    }

    public interface PromptActionCallback {
        void onResult(AppPromptAdImpl ad);
    }

    interface PromptCallback {}

    static final class PendingCallbackRunnable implements Runnable {
        public final PromptCallback callback;
        public final ApkEntry app;

        // The third parameter is not used.
        public PendingCallbackRunnable(PromptCallback callback, ApkEntry app, ShowAdTask unused) {
            this.callback = callback;
            this.app = app;
        }

        @Override
        public void run() {
            // A null callback makes the run a no-op.
            if (callback != null) {
                ((PromptCallbackAdapter) callback).onPromptLoaded(app);
            }
        }
    }

    public static List getPromptListeners(DownloadReporter owner) {
        return owner.promptListeners;
    }
}
