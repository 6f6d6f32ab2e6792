/*
 * Static helpers that ask the package manager about apps: this app's version name, SHA-1 hashes of
 * a package's signing certificates, whether a deeplink or an APK file can be opened by some
 * activity, an archive's package info, and whether a package is installed. Failed lookups come
 * back as an empty string, null or false rather than as exceptions.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

// Util functions related to APP.
public class AppUtils2 {
    /**
     * Any Throwable from the lookup leaves the result as an empty string.
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Throwable e) {
            // ignored.
        }
        return versionName;
    }

    /**
     * Returns one hex SHA-1 string per signing certificate, in the order the package manager lists
     * them, or null if the lookup or any hash throws.
     */
    public static String[] getSignatureHashes(Context context, String pkgName) {
        String[] signatures = null;
        PackageManager packageManager = context.getPackageManager();
        String[] result = null;
        try {
            PackageInfo pinfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures2 = pinfo.signatures;
            signatures = new String[signatures2.length];
            for (int i = 0; i < signatures2.length; i++) {
                signatures[i] = NagaUtils.sha1Hex(signatures2[i].toByteArray());
            }
            // Assigned only after every hash is computed, so a failure partway through yields null
            // rather than a partly filled array.
            result = signatures;
        } catch (Throwable ignored) {
            //ignored.
        }
        return result;
    }

    public static Intent getLaunchIntent(Context context, String deeplink) {
        NagaUtils.checkNotNull(context);
        if (deeplink == null) {
            return null;
        }
        Intent intent = NagaUtils.parseIntentUri(deeplink);
        if (intent == null) {
            return null;
        }
        // A parsed intent that no installed activity can handle is dropped, so callers get null
        // both for links that cannot be parsed and for links nothing can open.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }

    public static Intent getInstallIntent(Uri fileUri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // From Android N on, the receiving installer needs read permission granted on the file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }

    public static PackageInfo getArchivePackageInfo(Context context, String filePath) {
        if (filePath == null) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        NagaUtils.checkNotNull(packageName);
        NagaUtils.checkNotNull(context);
        // Only NameNotFoundException maps to false; the two checkNotNull calls run outside the try
        // block.
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
