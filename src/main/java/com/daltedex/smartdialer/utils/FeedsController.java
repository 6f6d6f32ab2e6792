/*
 * Builds a download link for a package on the configured host and hands it to DownloadManager.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.pref.Configs;

/**
 * Downloads an app that the feeds offer, from the server's download address of its package.
 */
public class FeedsController {
    private static final FeedsController sInst = new FeedsController();

    public static FeedsController getInstance() {
        return sInst;
    }

    public void getDownloadUrlAndDowload(Context context, String pkg) {
        // The manager is initialised on first use with the caller's context, so this method can be
        // called before any other download code has run.
        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(context);
        }
        // pkg is appended without URL encoding, so it must be a plain package name.
        String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/app_download?package=" + pkg;
        DownloadManager.getInstance().downloadWebViewApk(pkg, url, false, pkg, true, 0, pkg, null, false, false, null, null);
    }
}
