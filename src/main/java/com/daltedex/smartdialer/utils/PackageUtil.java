/*
 * Caches installed package names in a static set that is filled on an IO background thread;
 * isInstalled answers from that cache only. Until prepareInstalledPackageSet has completed,
 * isInstalled returns false for every package. Packages installed later appear only after another
 * call.
 */
package com.daltedex.smartdialer.utils;

import android.content.pm.PackageInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages installed on the device, read once in the background.
 */
public class PackageUtil {
    private static final Set<String> sInstalled = new HashSet<>();

    public static void prepareInstalledPackageSet() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The list is built outside the lock and then swapped in under it, so a reader
                // never sees a half-filled set.
                Set<String> names = new HashSet<>();
                for (PackageInfo info : BaseUtil.getAppContext().getPackageManager().getInstalledPackages(0)) {
                    names.add(info.packageName);
                }
                synchronized (sInstalled) {
                    sInstalled.clear();
                    sInstalled.addAll(names);
                }
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public static boolean isInstalled(String packageName) {
        synchronized (sInstalled) {
            return sInstalled.contains(packageName);
        }
    }
}
