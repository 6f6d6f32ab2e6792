/*
 * Looks up the current process's name, its short name after the colon, and the pid of a process by
 * full name, using ActivityManager's running-process list. The current name and short name are
 * cached in static fields after the first successful lookup.
 */
package com.daltedex.dialer.base.baseutil;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil {
    public final static String PROCESS_MAIN_SHORT_NAME = "main";
    public static String sProcessName = "";
    public static String sProcessShortName;

    public static String getCurrentProcessName(Context context) {
        // Recomputed while the cache is empty; a non-empty result is cached for the life of the
        // process.
        if (TextUtils.isEmpty(sProcessName)) {
            int pid = android.os.Process.myPid();
            // Fallback if no running-process entry matches this pid.
            String nextProcessName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = am.getRunningAppProcesses();
            if (runningAppProcessList != null) {
                for (ActivityManager.RunningAppProcessInfo infoItem : runningAppProcessList) {
                    if (pid == infoItem.pid) {
                        nextProcessName = infoItem.processName;
                    }
                }
            }
            if (!TextUtils.isEmpty(nextProcessName)) {
                sProcessName = nextProcessName;
            }
        }
        return sProcessName;
    }

    public static String getCurrentProcessShortName(Context context) {
        if (sProcessShortName == null) {
            String processName = getCurrentProcessName(context);
            if (TextUtils.isEmpty(processName)) {
                // An empty name returns an empty string without caching, so the next call tries
                // again.
                return "";
            }
            // E.g. "com.app:push" gives "push", while "com.app" has no colon part and gives
            // "main".
            String[] names = processName.split(":");
            String shortName = "";
            if (names != null && names.length > 1) {
                shortName = names[1];
            }

            sProcessShortName = TextUtils.isEmpty(shortName) ? PROCESS_MAIN_SHORT_NAME : shortName;
        }
        return sProcessShortName;
    }

    public static int getCurrentProcessIdByName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("getCurrentProcessIdByName() got param(name) is empty");
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                // Matches the full name exactly, e.g. "com.app:push", not a short name.
                if (name.equals(processInfo.processName)) {
                    return processInfo.pid;
                }
            }
        }

        // Also returned when no listed process has the name.
        return -1;
    }
}
