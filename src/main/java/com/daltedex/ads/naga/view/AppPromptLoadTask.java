/*
 * Runs off the main thread to pick one downloaded but not installed APK to prompt for, and to
 * prune stale records. It loads every stored ApkEntry and rejects entries whose package is
 * installed, whose window has ended, whose show count reached its cap, or whose file is missing.
 * It deletes the rejected packages in one call. It then takes the first remaining entry whose
 * window contains the current time, loads its icon from the archive, and posts that entry, or
 * null, to the callback on the main thread.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppPromptLoadTask implements Runnable {

    public final DownloadReporter.PromptCallback callback;

    /**
     * The reporter argument is not kept; only the callback is stored.
     */
    public AppPromptLoadTask(DownloadReporter reporter, DownloadReporter.PromptCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long now;
        ApkEntry adEntry = null;
        final List<ApkEntry> allAds = ApkEntryDao.INSTANCE.queryAll();
        Context context = NagaAds.sContext;
        List<String> invalidPkgNames = new ArrayList<>();
        List<ApkEntry> notInstalledApk = new ArrayList<>();

        //1. 检查应用是否被安装
        now = System.currentTimeMillis();
        for (ApkEntry ad : allAds) {
            if (AppUtils2.isPackageInstalled(ad.pkgName, context)) {
                String message = "app prompt init installed " + ad;
                invalidPkgNames.add(ad.pkgName);
                continue;
            }
            //2. apk 过期
            if (ad.windowEnd < now || ad.shownCount >= ad.maxShowCount) {
                String message = "app prompt init frequency failed " + ad;
                invalidPkgNames.add(ad.pkgName);
                continue;
            }
            //3. noapk
            boolean exists;
            // A null file name and a SecurityException from the existence check both count as a
            // missing file.
            if (ad.fileName != null) {
                try {
                    exists = new File(ad.fileName).exists();
                } catch (SecurityException e) {
                    exists = false;
                }
            } else {
                exists = false;
            }
            if (!exists) {
                String message = "app prompt apk deleted " + ad;
                invalidPkgNames.add(ad.pkgName);
                continue;
            }
            String message = "app prompt init not installed " + ad;
            notInstalledApk.add(ad);
        }

        // Called once with every rejected package name, which may be an empty list.
        ApkEntryDao.INSTANCE.deleteByPkgNames(invalidPkgNames);
        String countMessage = "app prompt load not installedApk " + notInstalledApk.size();
        // Both passes use the same timestamp. Example: with now = 1000, an entry with windowStart
        // = 1200 is skipped as not yet open. An entry with windowEnd = 1000 survives the first
        // pass, which only drops windowEnd < 1000, so it stays stored but is skipped here.
        for (ApkEntry ad : notInstalledApk) {
            //1. 广告时间是否在开始时间和过期时间之间
            if (ad.windowStart > now || ad.windowEnd <= now) {
                String message = "app prompt load window failed " + ad;
                continue;
            }
            //3. 通过时间窗口检测, 发展读取icon
            adEntry = ad;
            String message = "app prompt load success " + ad;
            // Any failure reading the archive, or an icon that is not a BitmapDrawable, leaves
            // icon null, but the entry is still chosen.
            Bitmap icon = null;
            try {
                String apkPath = ad.fileName;
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                applicationInfo.sourceDir = apkPath;
                applicationInfo.publicSourceDir = apkPath;
                Drawable drawable = applicationInfo.loadIcon(pm);
                icon = ((BitmapDrawable)drawable).getBitmap();
            } catch (Throwable e){
            }
            ad.icon = icon;
            // Only the first entry inside its window is delivered.
            break;
        }
        // adEntry stays null when no entry qualifies, so the callback then receives null.
        MainThread.post(new DownloadReporter.PendingCallbackRunnable(callback, adEntry, null));
    }
}
