/*
 * Decides whether an app prompt may show now, and records each prompt shown, using a last show
 * time and a per-day count kept in a private preferences file. shouldShowPrompt reads its limits
 * from the config. recordPrompt must be called after a prompt is shown, or neither limit ever
 * applies. Both methods are synchronized on the shared instance, so a check and a record never
 * interleave.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.ads.naga.NagaAds;

/**
 * How often app prompts may show: at most app_prompt_frequency a day (0 for no limit) and at
 * least app_prompt_interval milliseconds apart.
 */
public class DownloadBarPrompt {
    public static final DownloadBarPrompt INSTANCE = new DownloadBarPrompt();
    public static final DownloadBarPrompt instance = INSTANCE;

    public final SharedPreferences preferences() {
        return NagaAds.appContext.getSharedPreferences("__naga__app_prompt", Context.MODE_PRIVATE);
    }

    public synchronized boolean shouldShowPrompt() {
        ConfigStore config = ConfigManager.getInstance().getConfig();
        int frequency = config.getInt("app_prompt_frequency");
        long interval = config.getLong("app_prompt_interval");
        SharedPreferences prefs = preferences();
        long last = prefs.getLong("last_time", 0L);
        // The stored count applies only while last_time falls on today; from a new day the count
        // starts again at 0.
        int today = NagaUtils.isToday(last) ? prefs.getInt("count", 0) : 0;
        if (frequency > 0 && today >= frequency) {
            return false;
        }
        // Example: with an interval of 60000 and the last prompt shown 45000 ms ago, the result is
        // false; at 60000 ms or more it is true.
        return System.currentTimeMillis() - last >= interval;
    }

    public synchronized void recordPrompt() {
        SharedPreferences prefs = preferences();
        long last = prefs.getLong("last_time", 0L);
        int today = NagaUtils.isToday(last) ? prefs.getInt("count", 0) : 0;
        prefs.edit().putLong("last_time", System.currentTimeMillis()).putInt("count", today + 1).apply();
    }
}
