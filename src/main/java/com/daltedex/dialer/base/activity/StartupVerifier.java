/*
 * Detects a fresh install or a version upgrade by comparing the versionCode saved under
 * apk_version with the current one. It then records the install type and starts a background
 * activation. setupEnvironment runs init at most once per process, while init itself may run again
 * and only acts when the stored version differs. needUpgradeActive reads the same key, so it
 * reports an upgrade only before init has saved the new version.
 */
package com.daltedex.dialer.base.activity;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

public class StartupVerifier {

    private static final String TAG = "StartupVerifier";

    private static boolean sEnvironmentSetup = false;

    private static Object initializerLock = new Object();

    public static void setupEnvironment(Context context) {
        synchronized (initializerLock) {
            if (!sEnvironmentSetup) {
                init(context);
                sEnvironmentSetup = true;
            }
        }
    }

    public static void init(Context context) {
        String oldVersion = PrefEssentialUtil.getKeyString("apk_version", "");
        String newVersion = String.valueOf(BaseUtil.getBasePackageInfo().versionCode);
        TLog.i(TAG, "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // For example, stored "41" and current 42 call onUpgrade(41, 42), while equal strings do
        // nothing. The new version is saved only after onInstall or onUpgrade returns.
        if (TextUtils.isEmpty(oldVersion)) {
            onInstall(context);
            PrefEssentialUtil.setKey("apk_version", newVersion);
        } else if (!oldVersion.equals(newVersion)) {
            onUpgrade(context, Integer.parseInt(oldVersion), Integer.parseInt(newVersion));
            PrefEssentialUtil.setKey("apk_version", newVersion);
        }
    }

    public static final String INSTALL_TYPE = "install_type";

    public static final int INSTALL_TYPE_NEW = 1;

    public static final int INSTALL_TYPE_UPGRADE = 2;

    public static boolean needUpgradeActive() {
        String oldVersion = PrefEssentialUtil.getKeyString("apk_version", "");
        String newVersion = String.valueOf(BaseUtil.getBasePackageInfo().versionCode);
        TLog.i(TAG, "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        return !TextUtils.isEmpty(oldVersion) && !oldVersion.equals(newVersion);
    }

    private static void onInstall(Context context) {
        TLog.i(TAG, "onInstall");
        activate("new");
        PrefUtil.setKey(INSTALL_TYPE, INSTALL_TYPE_NEW);
    }

    private static void onUpgrade(Context context, int oldVersion, int newVersion) {
        TLog.i(TAG, "onUpgrade");
        clearOldFiles();
        activate("upgrade");

        PrefUtil.setKey(INSTALL_TYPE, INSTALL_TYPE_UPGRADE);
        // Stores the previous versionCode, for example 41 in the case above.
        PrefEssentialUtil.setKey("apk_last_version", oldVersion);
    }

    /**
     * activate_type is saved synchronously, while Activator.freshActivate is posted to a POST_UI
     * background thread, so init returns before activation finishes.
     */
    private static void activate(String activeType) {
        PrefUtil.setKey("activate_type", activeType);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activator.freshActivate();
            }
        }, BackgroundExecutor.ThreadType.POST_UI);
    }

    private static void clearOldFiles() {
        PrefUtil.deleteKey("is_mckinley_activated");
    }

}
