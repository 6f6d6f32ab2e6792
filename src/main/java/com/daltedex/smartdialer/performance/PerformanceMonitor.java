/*
 * Keeps a launch id per process, an ordered map of named start-up timestamps, and a foreground
 * start time used to log how long the app stayed in front. monitorMemoryUsage logs heap use later,
 * on a background IO thread.
 */
package com.daltedex.smartdialer.performance;

import android.os.Debug;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Start-up time points of this launch and the app's memory use, written to the log.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    /**
     * Made once when the class loads, so every record in one process shares it and a new process
     * gets a new one.
     */
    private static final String sLaunchId = UUID.randomUUID().toString();
    /**
     * Keeps insertion order, so timestamps read back in the order they were first recorded. A
     * repeated key keeps its first place but takes the new value.
     */
    private static final Map<String, Long> sTimestamps = new LinkedHashMap<>();
    private static long sPageEnterTimestamp;

    public static String getLaunchId() {
        return sLaunchId;
    }

    public static synchronized void recordTimestamp(String key, long timestamp) {
        sTimestamps.put(key, timestamp);
        TLog.i(TAG, "timestamp %s=[%d]", key, timestamp);
    }

    public static synchronized Map<String, Long> getTimestamps() {
        // Returns a copy, so callers can read it without the lock while recording goes on.
        return new LinkedHashMap<>(sTimestamps);
    }

    public static void clearPageEnterTimestamp() {
        sPageEnterTimestamp = 0;
    }

    public static void onAppForeground() {
        sPageEnterTimestamp = System.currentTimeMillis();
    }

    public static void onAppBackground() {
        // Zero means no foreground start is known, for example after clearPageEnterTimestamp, so
        // nothing is logged. Foreground at 10,000 ms and background at 12,500 ms logs 2500 ms.
        if (sPageEnterTimestamp > 0) {
            TLog.i(TAG, "foreground for [%d] ms", System.currentTimeMillis() - sPageEnterTimestamp);
        }
        sPageEnterTimestamp = 0;
    }

    /**
     * Logs the Java heap and native heap in use, delay ms from now.
     */
    public static void monitorMemoryUsage(final String tag, long delay) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // Java heap in use is total memory minus free memory. Both heaps are shown in KB,
                // with the remainder dropped.
                TLog.i(TAG, "memory %s: java=[%d]KB native=[%d]KB", tag,
                        (runtime.totalMemory() - runtime.freeMemory()) / 1024, Debug.getNativeHeapAllocatedSize() / 1024);
            }
        }, delay, BackgroundExecutor.ThreadType.IO);
    }
}
