/*
 * The interval defaults to 0 until setInterval is called, and with 0 timeout always returns true.
 * The stored time is in milliseconds and the interval in seconds, so timeout scales the interval
 * by 1000.
 */
package com.daltedex.smartdialer.commercial.ads;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Tells whether an interval (in seconds) has passed since the last time set. A named interval
 * keeps its time in preferences, so it outlives the process; an unnamed one starts timed out.
 */
public class IntervalManager {
    private final String key;
    private long interval;
    private long time;

    public IntervalManager() {
        this(null);
    }

    public IntervalManager(String name) {
        // A null or empty name means nothing is read from or written to preferences.
        this.key = TextUtils.isEmpty(name) ? null : "interval_time_" + name;
        // A named interval restores its stored time, or 0 if it was never set, so it too starts
        // timed out.
        this.time = key == null ? 0 : PrefUtil.getKeyLong(key, 0);
    }

    public void setInterval(long seconds) {
        this.interval = seconds;
    }

    public void setTime() {
        time = System.currentTimeMillis();
        if (key != null) {
            PrefUtil.setKey(key, time);
        }
    }

    public boolean timeout() {
        long now = System.currentTimeMillis();
        // A clock set back before the stored time counts as timed out. For example, with a
        // 60-second interval set at time t, timeout turns true at t + 60000 ms.
        return now < time || now - time >= interval * 1000L;
    }
}
