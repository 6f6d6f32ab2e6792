/*
 * Broadcast receiver that turns four download-notification actions into the matching
 * DownloadManager2 call for the download id carried in the intent. register installs a receiver
 * for those actions at runtime. buildIntent creates intents that carry the id under the extra key
 * that onReceive reads back. The action strings and the extra key must stay identical across
 * register, onReceive and the callers of buildIntent.
 */
package com.daltedex.ads.naga.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class DownloadNotificationReceiver extends BroadcastReceiver {

    /**
     * Each call registers a new receiver instance. An IllegalArgumentException from registration
     * is caught and ignored.
     */
    public static void register(Context context) {
        try {
            DownloadNotificationReceiver receiver = new DownloadNotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.daltedex.ads.naga.download.naga_noti_click");
            filter.addAction("com.daltedex.ads.naga.download.naga_noti_pause");
            filter.addAction("com.daltedex.ads.naga.download.naga_noti_cancel");
            filter.addAction("com.daltedex.ads.naga.download.naga_noti_resume");

            // From API 33, a runtime receiver must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with no action are ignored, and actions not listed in the switch have no effect.
        if (action == null) {
            return;
        }

        switch (action)
        {
            case "com.daltedex.ads.naga.download.naga_noti_click":
                // The id is null if the extra is missing, and it is passed on unchecked in every
                // case.
                String id = intent.getStringExtra("extra_download_id");
                DownloadManager2.getInstance(context).checkNagaPrefix(id);
                break;
            case "com.daltedex.ads.naga.download.naga_noti_pause":
                id = intent.getStringExtra("extra_download_id");
                DownloadManager2.getInstance(context).pauseDownload(id);
                break;
            case "com.daltedex.ads.naga.download.naga_noti_resume":
                id = intent.getStringExtra("extra_download_id");
                DownloadManager2.getInstance(context).resumeDownload(id);
                break;
            case "com.daltedex.ads.naga.download.naga_noti_cancel":
                id = intent.getStringExtra("extra_download_id");
                DownloadManager2.getInstance(context).cancel(id);
                break;

        }
    }

    /**
     * Only the action and extra are set, with no component or package.
     */
    public static Intent buildIntent(String dlId, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("extra_download_id", dlId);
        return intent;
    }
}
