/*
 * Static facade that adds a timestamp and device/session fields to event maps and forwards them to
 * UsageRecorder under a usage type. initialize must run first: record, recordWithType and
 * realTimeSend throw IllegalArgumentException while the channel flag is still null, and return
 * without reporting when it is true. The convenience overloads build a fresh HashMap and funnel
 * into record, while recordActive sends under its own type and skips the flag check. Maps passed
 * in by callers are mutated in place.
 */
package com.daltedex.dialer.base.stat;

import android.os.Build;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Utility for recording events.
 */
public class StatRecorder {

    public static final String UNIQUE = "unique";
    public static final String EVENT = "event";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String TIMESTAMP = "timestamp";
    public static final String COST = "cost";

    public static final String PATH_APP_KEEP_PAGE_ACTIVE = "app_keep_page_active";
    public static final String PATH_TECH = "path_tech";

    private static final String TAG = "StatRecorder";

    /**
     * Null means initialize has not run yet; record, recordWithType and realTimeSend test this
     * before doing anything else.
     */
    private static Boolean sIsGoogleChannel = null;
    /**
     * Usage type used by record and its overloads; initialize replaces it with the type it is
     * given.
     */
    private static String mUsageType =  "matrix_fate";
    /**
     * Usage type used only by recordActive; initialize never changes it.
     */
    private static String mEdenUsageType = "usage_eden";

    /**
     * Initializes the usage module.
     *
     * @param assist an instance of {@link AbsUsageAssist}
     */
    public static void initialize(String type, AbsUsageAssist assist, boolean isGoogleChannel) {
        UsageRecorder.initialize(assist);
        // The flag is set only after UsageRecorder.initialize returns, so if that call throws,
        // later record calls still throw as uninitialized.
        sIsGoogleChannel = isGoogleChannel;
        mUsageType = type;
    }

    public static void recordEvent(String path, String category) {
        Map<String, Object> values = new HashMap<>();
        values.put(EVENT, category);
        StatRecorder.record(path, values);
    }

    /**
     * Record events.
     *
     * @param path event.
     * @param values record items.
     */
    public static void record(String path, Map<String, Object> values) {
        if (null == sIsGoogleChannel) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        // With the flag true, the caller's map is left untouched and nothing is queued.
        if (sIsGoogleChannel) {
            // report nothing for google channel
            return;
        }

        // The timestamp goes into the caller's map, so a reused map has its previous timestamp
        // overwritten. It is added before the debug log, while putAdditionalValue runs after it,
        // so the logged values lack os_version and the session fields.
        values.put(TIMESTAMP, System.currentTimeMillis());

        if (BaseUtil.getAdapter().isStrictDebugMode()) {
            TLog.i(TAG, String.format("path:%s, values:%s", path, values));
        }
        putAdditionalValue(values);
        UsageRecorder.record(mUsageType, path, values);
    }

    /**
     * No initialization or channel check and no putAdditionalValue here, so these events are sent
     * even when the flag is true or before initialize has run.
     */
    public static void recordActive(String path, Map<String, Object> values) {
        values.put(TIMESTAMP, System.currentTimeMillis());

        if (BaseUtil.getAdapter().isStrictDebugMode()) {
            TLog.i(TAG, String.format("path:%s, values:%s", path, values));
        }
        UsageRecorder.record(mEdenUsageType, path, values);
    }

    public static void recordActive(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        recordActive(path, values);
    }

    /**
     * A custom event goes to "path_custom_event" under its name, with its values.
     */
    public static void recordCustomEvent(String eventName, Map<String, Object> values) {
        // event_name overwrites any entry of that name already in values.
        values.put("event_name", eventName);
        record("path_custom_event", values);
    }

    /**
     * Record a single event item.
     *
     * @param path event.
     * @param key key of the event item.
     * @param value value of the event item.
     */
    public static void record(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        record(path, values);
    }

    public static void recordEventUnique(String path, String event) {
        Map<String, Object> values = new HashMap<>();
        values.put(EVENT, event);
        // A fresh random UUID on every call gives two otherwise identical events distinct UNIQUE
        // values.
        values.put(UNIQUE, UUID.randomUUID().toString());
        StatRecorder.record(path, values);
    }

    /**
     * Record events with {@code usageType}.
     *
     * @param usageType usage type.
     * @param path      event.
     * @param values    record items.
     */
    public static void recordWithType(String usageType, String path, Map<String, Object> values) {
        if (null == sIsGoogleChannel) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        if (sIsGoogleChannel) {
            // report nothing for google channel
            return;
        }

        // usageType replaces mUsageType for this call only, and unlike record there is no debug
        // log.
        values.put(TIMESTAMP, System.currentTimeMillis());
        putAdditionalValue(values);
        UsageRecorder.record(usageType, path, values);
    }

    /**
     * Send all cached records immediately.
     *
     * @see UsageRecorder#send(boolean)
     */
    public static void realTimeSend() {
        if (null == sIsGoogleChannel) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        if (sIsGoogleChannel) {
            // report nothing for google channel
            return;
        }

        UsageRecorder.send(true);
    }

    /**
     * os_version is always overwritten. gesid, ubt_page_id and app_sid are added only when the map
     * has no gesid and the tracer is initialized, so a caller-supplied gesid blocks all three. Any
     * exception from the tracer calls is swallowed, which can leave gesid set without the fields
     * after it.
     */
    private static void putAdditionalValue(Map<String, Object> values) {
        values.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        try {
            if (!values.containsKey("gesid")) {
                if (Tracer.isInitialized()) {
                    values.put("gesid", String.valueOf(Tracer.getInstance().getGesid()));
                    values.put("ubt_page_id", String.valueOf(Tracer.getInstance().getUbtPageId()));
                    values.put("app_sid", TracerWrapper.getAppSession());
                }
            }
        } catch (Exception ex) {

        }
    }
}
