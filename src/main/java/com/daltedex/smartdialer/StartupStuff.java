/*
 * doInThreadBeforeActivityCreate and resumeEnvWithContext both call ModelManager.setupEnvironment
 * on the calling thread, one with the application context and one with the caller's.
 * doInThreadAfterActivityCreate queues work on the IO background executor and returns at once.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.feedsNew.util.FeedsHomeManager;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * Start-up work of the main tab screen that may run off the UI thread.
 */
public class StartupStuff {

    public static void doInThreadBeforeActivityCreate() {
        ModelManager.setupEnvironment(TPApplication.getAppContext());
    }

    public static void doInThreadAfterActivityCreate(Activity activity) {
        // The activity argument is not used by the queued task.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both run in one task, so the experiment update finishes before the feeds config
                // refresh starts.
                Controller.getInst().updateExperimentResult();
                FeedsHomeManager.getInst().RefreshConfig();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public static void resumeEnvWithContext(Context context) {
        ModelManager.setupEnvironment(context);
    }
}
