/*
 * Records the start of an APK install. It reads the signing certificates of the archive at
 * apkPath, turns each into a SHA-1 hex string, joins them with commas, and passes them with the
 * install details to ClickReporter. When report is set and tracking URLs exist, it also sends
 * those URLs through TrackerReporter, with the signatures and the install source added.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.util.List;

public class ApkSignatureTask implements Runnable {
    public final InstallError installState;
    public final Context context;
    public final String apkPath;
    public final boolean report;
    public final ReceiverMode source;
    public final boolean installed;
    public final ClickInfo adInfo;
    public final InstallSource action;
    public final List trackingList;
    public final String trackingParam;

    public ApkSignatureTask(InstallError installState, Context context, String apkPath,
                            boolean report, ReceiverMode source, boolean installed, ClickInfo adInfo,
                            InstallSource action, List trackingList, String trackingParam) {
        this.installState = installState;
        this.context = context;
        this.apkPath = apkPath;
        this.report = report;
        this.source = source;
        this.installed = installed;
        this.adInfo = adInfo;
        this.action = action;
        this.trackingList = trackingList;
        this.trackingParam = trackingParam;
    }

    @Override
    public void run() {
        ErrorCode errorCode = null;
        // Only a missing installer maps to an error code; every other install state is reported
        // with a null code.
        if (installState != null && installState == InstallError.ERROR_NO_INSTALLER) {
            errorCode = ErrorCode.ERROR_NO_INSTALLER;
        }
        String signatures;
        final Context context = this.context;
        final String apkPath = this.apkPath;
        String[] signs = null;
        final PackageManager pm = context.getPackageManager();
        // Any failure, such as an unparseable file that makes pi null, leaves signs null and is
        // swallowed, so the report still goes out.
        try {
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            String[] hashes = new String[sigs.length];
            for (int i = 0; i < sigs.length; ++i) {
                byte[] sign = sigs[i].toByteArray();
                // Each certificate becomes one hash, in the order of pi.signatures; for example,
                // two certificates give "h1,h2" after the join.
                hashes[i] = NagaUtils.sha1Hex(sign);
            }
            signs = hashes;
        } catch (Throwable ignored) {
        }
        signatures = StringUtils.join(signs, ',');
        ClickReporter.Holder.INSTANCE.reportInstallStart(
                report, errorCode, source.name(), installed, signatures, adInfo, action);
        if (report && trackingList != null) {
            TrackerReporter reporter = new TrackerReporter(trackingList);
            // The signature field is added to the tracker only when the joined string is
            // non-empty.
            if (!TextUtils.isEmpty(signatures)) {
                reporter.params.put(ReportKey.SIGNATURE, signatures);
            }
            // The install source enum name, lowercased, is sent as the from field, and
            // trackingParam is sent as the package name.
            reporter.setFrom(action.name().toLowerCase())
                    .setPkgName(trackingParam)
                    .send();
        }
    }
}
