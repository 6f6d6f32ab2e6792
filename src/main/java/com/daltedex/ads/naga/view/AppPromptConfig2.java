/*
 * Describes one downloaded app's prompt policy, built through one of three constructors: the base
 * one sets the timing, count and style limits, and the other two add either tracking URL lists or
 * a message and title. toExtra() serializes style and closeWaitTime into the JSON form that
 * ApkEntry's constructor parses, so the two key names must stay in step between the classes.
 */
package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * How the app prompt treats an app that an ad downloaded: when the prompt may show (from
 * waitTimeOffset to maxWaitTime after the download), for how long, how often, how many closes end
 * it, its style, and the click and tracking data the install reports with.
 */
public class AppPromptConfig2 {
    public final long waitTimeOffset;
    public final long maxWaitTime;
    public final long duration;
    public final int maxCount;
    public final int maxCloseTimes;
    public final int style;
    public final long closeWaitTime;
    public final ClickInfo clickInfo;
    /**
     * Not final because only the tracking-list constructor sets these; the other constructors
     * leave both lists null.
     */
    public List<String> startTracking;
    public List<String> succeedTracking;
    /**
     * Set only by the message-and-title constructor; null otherwise, as is title.
     */
    public String message;
    public String title;

    public AppPromptConfig2(long waitTimeOffset, long maxWaitTime, long duration, int maxCount, int maxCloseTimes,
                            int style, long closeWaitTime, ClickInfo clickInfo) {
        this.waitTimeOffset = waitTimeOffset;
        this.maxWaitTime = maxWaitTime;
        this.duration = duration;
        this.maxCount = maxCount;
        this.maxCloseTimes = maxCloseTimes;
        this.style = style;
        this.closeWaitTime = closeWaitTime;
        this.clickInfo = clickInfo;
    }

    public AppPromptConfig2(long waitTimeOffset, long maxWaitTime, long duration, int maxCount, int maxCloseTimes,
                            int style, long closeWaitTime, ClickInfo clickInfo, List<String> startTracking,
                            List<String> succeedTracking) {
        this(waitTimeOffset, maxWaitTime, duration, maxCount, maxCloseTimes, style, closeWaitTime, clickInfo);
        this.startTracking = startTracking;
        this.succeedTracking = succeedTracking;
    }

    public AppPromptConfig2(long waitTimeOffset, long maxWaitTime, long duration, int maxCount, int maxCloseTimes,
                            int style, long closeWaitTime, ClickInfo clickInfo, String message, String title) {
        this(waitTimeOffset, maxWaitTime, duration, maxCount, maxCloseTimes, style, closeWaitTime, clickInfo);
        this.message = message;
        this.title = title;
    }

    /** The style and close wait time as ApkEntry keeps them. */
    public String toExtra() {
        // Built by string concatenation, e.g. style 2 and closeWaitTime 1500 give
        // {"style":2,"closeWaitTime":1500}; both values are numbers, so no escaping is needed.
        return "{\"style\":" + style + ",\"closeWaitTime\":" + closeWaitTime + "}";
    }
}
