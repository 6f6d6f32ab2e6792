/*
 * A process-wide downloader that hands files to the system DownloadManager: onTaskStateChanged
 * enqueues a request through enqueue2, reports the outcome, and starts a DownloadPoller on the I/O
 * executor to follow a queued download. openDownloadsList opens the system downloads screen for
 * numeric download ids. Cancel, install and the size queries do nothing here or return zero.
 */
package com.daltedex.ads.naga.view;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

public class DownloadHandler extends AbstractDownloader {
    public static DownloadHandler instance;
    public ArrayMap<String, TimeSpan> tasks = null;

    public DownloadHandler(Context context) {
        super(context);
    }
    /**
     * Each call sets context to the application context of the argument, so that field never keeps
     * an Activity once this returns.
     */
    public static DownloadHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHandler.class) {
                if (instance == null) {
                    instance = new DownloadHandler(context);
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    @Override
    public TimeSpan getActiveInfo(String identifier) {
        // While tasks is null every lookup returns null.
        if (tasks != null) {
            return tasks.get(identifier);
        }
        return null;
    }

    @Override
    public void cancel(String identifier) {
    }

    @Override
    public long getDownloadedSize(String s) {
        return 0;
    }

    public void openDownloadsList(String identifier) {
        // only numeric download ids are handled
        boolean isDownloadId;
        if (identifier != null) {
            try {
                Long.parseLong(identifier);
                isDownloadId = true;
            } catch (NumberFormatException e) {
                isDownloadId = false;
            }
        } else {
            isDownloadId = false;
        }
        if (!isDownloadId) {
            return;
        }
        boolean shouldOpen = true;
        final DownloadOption request = getTask(identifier);
        if (request != null) {
            // An unknown id still opens the list; a known one opens it only when its notification
            // is clickable.
            shouldOpen = request.notificationClickable;
        }
        if (shouldOpen) {
            final Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because the context here may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NagaUtils.startActivitySafely(context, intent);
        }
    }

    @Override
    public String getFileSuffix() {
        // With fileName "app" the download lands as app.0.tmp in DOWNLOAD_DIRECTORY.
        return ".0.tmp";
    }


    public final long enqueue2(final Context context, final DownloadOption request) {
        NagaUtils.checkNotNull(context);
        NagaUtils.checkNotNull(request);
        NagaUtils.toStringOrNull(getTempFile(request.fileName));

        final Uri url = Uri.parse(request.url);

        DownloadManager.Request dmReq = new DownloadManager.Request(url)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        int notiVisibility;
        // Maps by ordinal: 1 notifies on completion too, 2 hides, 3 notifies only on completion,
        // and 0 or any other ordinal shows progress only while running.
        switch (request.visibility.ordinal()) {
            case 1: notiVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED; break;
            case 2: notiVisibility = DownloadManager.Request.VISIBILITY_HIDDEN; break;
            case 3: notiVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION; break;
            default: notiVisibility = DownloadManager.Request.VISIBILITY_VISIBLE; break;
        }

        dmReq.setNotificationVisibility(notiVisibility)
            .setDestinationInExternalFilesDir(context, DOWNLOAD_DIRECTORY, request.fileName + getFileSuffix())
            .setTitle(request.notificationTitle)
            .setDescription(request.notificationDesc)
            .setMimeType(request.mimeType)
            .allowScanningByMediaScanner();
        dmReq.setVisibleInDownloadsUi(true);

        boolean enabled = false;
        try {
            // An unknown download provider package throws IllegalArgumentException, which leaves
            // enabled false.
            int state = context.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");
            enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        } catch (IllegalArgumentException ignored) {
        }

        // -1 means no download could be queued: the provider is disabled or missing, or the
        // service is not a DownloadManager.
        final Object service = enabled ? context.getSystemService(Context.DOWNLOAD_SERVICE) : null;
        if (service instanceof DownloadManager) {
            return ((DownloadManager)service).enqueue(dmReq);
        }
        return -1;
    }
    @Override
    public void onTaskStateChanged(final DownloadOption currentState) {
        long id;
        try {
            // Any exception from enqueue2 is treated like the -1 result.
            id = enqueue2(context, currentState);
        } catch (Exception e) {
            id = -1;
        }
        if (id == -1) {
            onDownloadFailed(null, currentState, DownloadError.ERROR_NO_DOWNLOAD_MGR, getTempFile(currentState.fileName));
        } else {
            // A queued download passes its id as a string with no error before polling starts.
            onDownloadFailed(String.valueOf(id), currentState, null, getTempFile(currentState.fileName));
            ThreadPool.ioExecutor.execute(new DownloadPoller(new DownloadResultListener(this, currentState), id, context));
        }
    }

    @Override
    public void install(String ignored) {
    }

    @Override
    public long getTotalSize(String identifier) {
        return 0;
    }
}
