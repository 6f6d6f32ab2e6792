/*
 * Wraps the system download service for apk downloads offered by web pages. init makes the single
 * instance from the application context. downloadWebViewApk builds a request, queues it, and then
 * tells the callback the app id.
 */
package com.daltedex.smartdialer.net.android;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.websearch.WebSearchJavascriptInterface;

import org.json.JSONObject;

/**
 * Downloads an app that a web page offers, through the system download manager.
 */
public class DownloadManager {
    private static DownloadManager sInst;
    private final Context mContext;

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lets callers check before getInstance, which returns null until init has run.
     */
    public static synchronized boolean isInitialized() {
        return sInst != null;
    }

    public static synchronized void init(Context context) {
        if (sInst == null) {
            sInst = new DownloadManager(context);
        }
    }

    public static synchronized DownloadManager getInstance() {
        return sInst;
    }

    /**
     * Queues the apk at url under the app's name; wifiOnly keeps it off mobile data. The other
     * values tell the page's bonus, the package to open when installed and its extra params.
     */
    public void downloadWebViewApk(String appId, String url, boolean needConfirm, String appName, boolean autoInstall,
                                   int bonusType, String packageName, String defaultActivityName, boolean autoOpen,
                                   boolean wifiOnly, WebSearchJavascriptInterface.IAppDownloadCallback callback,
                                   JSONObject params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The title falls back to the package name when appName is empty. The file is named after
        // the package, or after appId if the package is empty, so packageName "com.x.y" saves
        // com.x.y.apk in the app's external Downloads folder. wifiOnly allows only wifi; otherwise
        // wifi or mobile data is allowed.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                .setTitle(TextUtils.isEmpty(appName) ? packageName : appName)
                .setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, (TextUtils.isEmpty(packageName) ? appId : packageName) + ".apk")
                .setAllowedNetworkTypes(wifiOnly ? android.app.DownloadManager.Request.NETWORK_WIFI
                        : android.app.DownloadManager.Request.NETWORK_WIFI | android.app.DownloadManager.Request.NETWORK_MOBILE);
        android.app.DownloadManager manager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the download service, nothing is queued and the callback is never called.
        if (manager == null) {
            return;
        }
        // enqueue returns the id the system gives this download, and it is only logged here.
        long id = manager.enqueue(request);
        TLog.i("DownloadManager", "download app=[%s] id=[%d]", appId, id);
        // The callback hears only about the start. Nothing here follows the download to its end.
        if (callback != null) {
            callback.onDownloadStarted(appId);
        }
    }
}
