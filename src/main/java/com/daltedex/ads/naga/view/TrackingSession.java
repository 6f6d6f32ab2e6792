/*
 * Ties together the objects for one ad request, identified by a string id: ad info, request and
 * config stores, a listener and params. It also holds a thread-safe map of string extras.
 * newSession creates a session with a random UUID id.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingSession {

    public final String id;

    public AdInfo adInfo;

    public AdRequest requestConfig;

    public ConfigStore configStore;

    public ConfigStore adConfig;

    /** The object that hears this ad's playback and click events, set by its loader. */
    public PlaybackControl adView;

    public Map<String, String> params;

    /**
     * ConcurrentHashMap rejects null keys and values, so putExtra filters empty input before
     * storing it.
     */
    public Map<String, String> extras = new ConcurrentHashMap<>();

    public TrackingSession(String id) {
        this.id = id;
    }

    public static TrackingSession newSession() {
        return new TrackingSession(UUID.randomUUID().toString());
    }

    /**
     * Returns null for a key that was never stored.
     */
    public String getExtra(String str) {
        Map<String, String> map = this.extras;
        if (map.containsKey(str)) {
            return map.get(str);
        }
        return null;
    }

    public void putExtra(String str, String str2) {
        try {
            // TextUtils.isEmpty is true for both null and "", so empty keys and values are
            // silently dropped instead of stored.
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            this.extras.put(str, str2);
        } catch (Exception unused) {
        }
    }
}
