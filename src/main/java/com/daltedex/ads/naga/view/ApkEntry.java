/*
 * Holds one downloaded APK's prompt state: its package and file, the show window, show and close
 * counters against their limits, tracking URLs and click info. The main constructor also parses a
 * JSON extra string into style and closeWaitTime. The copy constructor clones an entry field by
 * field, including the icon that is never stored.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.util.List;

/**
 * A downloaded but not yet installed app, kept in ApkEntryDao so an app prompt can offer its
 * install during a time window and up to a number of shows.
 */
public class ApkEntry {
    public String pkgName;
    public String fileName;
    public String appName;
    public long createTime;
    public long windowStart;
    public long windowEnd;
    public int duration;
    public int shownCount;
    public int maxShowCount;
    public int closeCount;
    public int maxCloseCount;
    public int openApp;
    public List<String> startTracking;
    public List<String> succeedTracking;
    public ClickInfo clickInfo;
    public int style;
    public long closeWaitTime;
    /** Loaded from the APK when a prompt is built; not stored. */
    public Bitmap icon;

    public ApkEntry(String pkgName, String fileName, String appName, long createTime, long windowStart,
                    long windowEnd, int duration, int shownCount, int maxShowCount, int closeCount,
                    int maxCloseCount, int openApp, List<String> startTracking, List<String> succeedTracking,
                    ClickInfo clickInfo, String extra) {
        this.pkgName = pkgName;
        this.fileName = fileName;
        this.appName = appName;
        this.createTime = createTime;
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        this.duration = duration;
        this.shownCount = shownCount;
        this.maxShowCount = maxShowCount;
        this.closeCount = closeCount;
        this.maxCloseCount = maxCloseCount;
        this.openApp = openApp;
        this.startTracking = startTracking;
        this.succeedTracking = succeedTracking;
        this.clickInfo = clickInfo;
        // The extra column carries the style and close wait time as JSON.
        JSONObject json = null;
        try {
            json = extra == null ? null : new JSONObject(extra);
        } catch (Exception ignored) {
        }
        // With a null or unparseable extra, style and closeWaitTime keep their defaults of 0; with
        // valid JSON that lacks the keys, style becomes 1 and closeWaitTime 0, so "{}" gives style
        // 1.
        if (json != null) {
            style = json.optInt("style", 1);
            closeWaitTime = json.optLong("closeWaitTime");
        }
    }

    public ApkEntry(ApkEntry other) {
        // Passing null as extra skips the JSON parse, which is why style and closeWaitTime are
        // copied directly below; the tracking lists and clickInfo are the same references as in
        // the source entry.
        this(other.pkgName, other.fileName, other.appName, other.createTime, other.windowStart, other.windowEnd,
                other.duration, other.shownCount, other.maxShowCount, other.closeCount, other.maxCloseCount,
                other.openApp, other.startTracking, other.succeedTracking, other.clickInfo, null);
        style = other.style;
        closeWaitTime = other.closeWaitTime;
        icon = other.icon;
    }

    @Override
    public String toString() {
        // Shows counters as current/limit, e.g. ApkEntry{pkg, file, shown 2/5, closed 0/3}.
        return "ApkEntry{" + pkgName + ", " + fileName + ", shown " + shownCount + "/" + maxShowCount
                + ", closed " + closeCount + "/" + maxCloseCount + "}";
    }
}
