/*
 * Sends game usage events to StatRecorder. Each call builds a map with the action under "event",
 * adds paraName with its value only when paraName is non-empty, and records the map under either
 * the basic or the advance path.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

public class UsageUtil {

    public static void recordBasicGame(String actionName, String paraName, Object para){
        Map<String, Object> data = new HashMap<>();
        data.put("event", actionName);
        if(!TextUtils.isEmpty(paraName)){
            data.put(paraName, para);
        }
        StatRecorder.record("path_paintmoney_basic", data);
    }

    public static void recordAdvanceGame(String actionName, String paraName, Object para){
        Map<String, Object> data = new HashMap<>();
        data.put("event", actionName);
        if(!TextUtils.isEmpty(paraName)){
            data.put(paraName, para);
        }
        StatRecorder.record("path_advance", data);
    }
}
