package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records one stat under path_lockscreen with the event name and whether the device is charging,
 * building a new map for each call.
 */
public class LockScreenEventCollector {
    public static void recordWithRechargeInfo(String event, boolean charging) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", event);
        values.put("recharge", charging);
        StatRecorder.record("path_lockscreen", values);
    }
}
