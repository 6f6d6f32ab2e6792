/*
 * Holds one instance per process, made by initialize. It classifies the process by name and keeps
 * the foreground and start-up flags. Work passed to postDelayToRunAfterStartupFinished is queued
 * until onFirstViewShown. That method acts only after onForegroundStartupStarted, and then posts
 * each item to the main thread. destroy drops the queue and the started flag, so a first view
 * shown afterwards releases nothing until a new start-up begins.
 */
package com.daltedex.smartdialer.multiprocess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the app's processes this is (main, the ":remote" matrix process or ":tools"), whether
 * the app is in the foreground, and the foreground start-up: it starts when the main screen is
 * created and finishes when its first view is shown; work posted for after it waits until then.
 */
public class ProcessManager {
    private static final String REMOTE_SUFFIX = ":remote";
    private static final String TOOLS_SUFFIX = ":tools";
    private static ProcessManager sInst;

    private final Context mContext;
    private final String mProcessName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mAfterStartup = new ArrayList<>();
    private boolean mAppForeground;
    private boolean mStartupStarted;
    private boolean mStartupFinished;

    private ProcessManager(Context context) {
        mContext = context.getApplicationContext();
        String name = ProcessUtil.getCurrentProcessName(mContext);
        // A null name becomes "", which counts as the main process and matches no suffix.
        mProcessName = name == null ? "" : name;
    }

    /**
     * Later calls keep the first instance and ignore their context.
     */
    public static synchronized void initialize(Context context) {
        if (sInst == null) {
            sInst = new ProcessManager(context);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static ProcessManager getInst() {
        return sInst;
    }

    /**
     * Drops the pending start-up work of the main screen that is going away.
     */
    public static synchronized void destroy() {
        if (sInst != null) {
            // Locks the list the same way its other users do, because work can be added from any
            // thread.
            synchronized (sInst.mAfterStartup) {
                sInst.mAfterStartup.clear();
            }
            sInst.mStartupStarted = false;
        }
    }

    public boolean isMainProcess() {
        // Any name with a colon is a secondary process: "pkg" is the main one, and "pkg:remote"
        // and "pkg:push" are not.
        return !mProcessName.contains(":");
    }

    public boolean isCtRemoteProcess() {
        return mProcessName.endsWith(REMOTE_SUFFIX);
    }

    public boolean isToolsProcess() {
        return mProcessName.endsWith(TOOLS_SUFFIX);
    }

    /**
     * The pid of the remote process, or -1 when it is not running.
     */
    public int getRemotePid() {
        return ProcessUtil.getCurrentProcessIdByName(mContext, mContext.getPackageName() + REMOTE_SUFFIX);
    }

    public void onAppForeground() {
        mAppForeground = true;
    }

    public void onAppBackground() {
        mAppForeground = false;
    }

    public boolean isAppForeground() {
        return mAppForeground;
    }

    public void onForegroundStartupStarted() {
        mStartupStarted = true;
        // Resets finished, so work posted from now on waits for the next first view.
        mStartupFinished = false;
    }

    public boolean isForegroundStartupFinished() {
        return mStartupFinished;
    }

    public void onFirstViewShown() {
        // Ignored unless a start-up has begun. A view shown without onForegroundStartupStarted, or
        // after destroy, leaves the queue waiting.
        if (!mStartupStarted) {
            return;
        }
        mStartupFinished = true;
        List<Runnable> pending;
        synchronized (mAfterStartup) {
            // Copied and cleared under the lock, then posted outside it, so the lock is not held
            // while posting.
            pending = new ArrayList<>(mAfterStartup);
            mAfterStartup.clear();
        }
        for (Runnable runnable : pending) {
            mHandler.post(runnable);
        }
    }

    /**
     * Runs the work delay ms after the foreground start-up has finished, or from now when it has.
     */
    public void postDelayToRunAfterStartupFinished(final Runnable runnable, final long delay) {
        // The delay starts only when this wrapper runs, so it counts from the end of start-up. A
        // delay of 500 posted early runs 500 ms after the first view, not 500 ms after the call.
        Runnable delayed = new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(runnable, delay);
            }
        };
        synchronized (mAfterStartup) {
            if (!mStartupFinished) {
                mAfterStartup.add(delayed);
                return;
            }
        }
        // Runs outside the lock. It only posts, so the work itself always runs later on the main
        // thread.
        delayed.run();
    }
}
