/*
 * Lazily creates one process-wide LocalStorage on the app context and seeds it with the screen
 * size. It saves that storage on an IO background thread when asked.
 */
package com.game.baseutil.webview;

import android.content.Context;
import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

public class LocalStorageManager {
    private static String TAG = "WebViewLocalStorage";
    private LocalStorage storage;
    private static LocalStorageManager instance;

    private LocalStorageManager() {

    }

    private LocalStorageManager(Context context) {
        this.storage = new LocalStorage(context, "web_search_local_storage.dat");

        // save display size
        DisplayMetrics metric  = context.getResources().getDisplayMetrics();
        // These two keys are written on every creation, so they always hold the current screen
        // size in pixels, overriding any values loaded from the file.
        this.storage.put("native_param_metrics_height", Integer.toString(metric.heightPixels));
        this.storage.put("native_param_metrics_width", Integer.toString(metric.widthPixels));
    }

    public static LocalStorageManager getInstance() {
        if(instance == null) {
            // Double-checked creation locks on LocalStorage.class, so concurrent first calls build
            // only one manager.
            synchronized(LocalStorage.class) {
                if(instance == null) {
                    instance = new LocalStorageManager(BaseUtil.getAppContext());
                }
            }
        }

        return instance;
    }

    public void saveAsync() {
        // The save runs later on the IO thread, so it writes the table as it is when the task
        // runs, not when this method is called.
        BackgroundExecutor.execute(new SaveStorageTask() , null ,TAG, BackgroundExecutor.ThreadType.IO);
    }

    class SaveStorageTask implements Runnable {
        @Override
        public void run() {
            storage.save();
        }
    }
}
