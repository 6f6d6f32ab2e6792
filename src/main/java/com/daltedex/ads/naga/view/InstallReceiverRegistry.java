/*
 * A single receiver, registered once on the application context for package-added and
 * package-replaced broadcasts. Callers put an Entry in entries, keyed by package name, before an
 * install. onReceive removes the matching entry, so each install is answered once, and reports
 * success along with the entry's installedBefore flag. dispatch routes the result to
 * DownloadReporter for app prompts, or to a downloader chosen by the entry's source.
 */
package com.daltedex.ads.naga.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits for the installs that the SDK started: a package-added broadcast for a package in
 * entries is handed, as an install result, to the downloader or app prompt that started it.
 */
public class InstallReceiverRegistry extends BroadcastReceiver {
    public static final InstallReceiverRegistry INSTANCE = new InstallReceiverRegistry();

    /**
     * A concurrent map, since onReceive removes entries on the main thread while other code adds
     * them.
     */
    public final Map<String, Entry> entries = new ConcurrentHashMap<>();
    public boolean registered;

    public static class Entry {
        public final String packageName;
        public final InstallSource source;
        public final boolean installedBefore;

        public Entry(String packageName, InstallSource source, boolean installedBefore) {
            this.packageName = packageName;
            this.source = source;
            this.installedBefore = installedBefore;
        }
    }

    public synchronized void register(Context context) {
        // The flag keeps a second register call from adding the receiver twice.
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String pkgName = data != null ? data.getSchemeSpecificPart() : null;
        // Broadcasts for packages with no entry are ignored; because the entry is removed, a
        // second broadcast for the same install, such as added followed by replaced, does nothing.
        Entry entry = pkgName != null ? entries.remove(pkgName) : null;
        if (entry != null) {
            dispatch(context, entry, new InstallResult(true, entry.installedBefore, null));
        }
    }

    /** Tells whoever started the install how it ended. */
    public static void dispatch(Context context, Entry entry, InstallResult result) {
        if (entry.source == InstallSource.APP_PROMPT) {
            DownloadReporter.instance.onApkInstalled(entry.packageName, result, context);
        } else {
            AbstractDownloader downloader = (AbstractDownloader) NagaUtils.createDownloader(
                    entry.source == InstallSource.NAGA_DOWNLOADER ? 1 : 0, context);
            downloader.onInstalled(entry.packageName, result);
        }
    }
}
