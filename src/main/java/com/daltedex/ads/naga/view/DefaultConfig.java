package com.daltedex.ads.naga.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in fallback values, used as the parent of remote configs.
 */
public class DefaultConfig extends ConfigStore {

    public static final Map<String, Object> values = new HashMap<>();

    static {
        // Both refresh intervals are four hours in milliseconds.
        values.put("config_update_interval", 14400000L);
        values.put("location_update_interval", 14400000L);

        // Timings in milliseconds.
        values.put("splash_timeout", 5000);
        values.put("video_bar_appear_time", 5000);

        values.put("native_clickable_area", 0);
        values.put("downloader_confirm_policy", 0);
        values.put("downloader_agent", 0);
        values.put("downloader_notify_type", 1);
        values.put("installer_agent", 0);

        values.put("browser_agent", 0);
        // Stored as null, so a lookup of this key cannot be told apart from a missing key.
        values.put("browser_priority", null);
        values.put("browser_tracking_level", 0);

        values.put("cipher", "0, MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCypM/AJgcp/cSQ0joWfzHJf7pa\n" +
                "w2OhmAhiJq5BlarCNBssLzG3GsQ+N5W2x7PEvPhzV+axE951+X8JRxLMf+8/Ayyo\n" +
                "CQanGfRj0LYJzvSJ3lKmwPSa0jEiyM67EZS/ye0yyauV67HX+kXOzXi7eszZd6zs\n" +
                "9MPwNjzO2CEeUTp+XQIDAQAB");

        // Prompt values are zero by default except the close limit and style, which are 1.
        values.put("app_prompt_wait_time_offset", 0);
        values.put("app_prompt_max_wait_time", 0);
        values.put("app_prompt_duration", 0);
        values.put("app_prompt_frequency", 0);
        values.put("app_prompt_interval", 0);
        values.put("app_prompt_max_close_times", 1);
        values.put("app_prompt_style", 1);
        values.put("app_prompt_close_wait_time", 0);
    }

    /**
     * No parent store: this is the end of the lookup chain.
     */
    public DefaultConfig() {
        super(null);
    }

    @Override
    public Object get(String key) {
        return values.get(key);
    }
}
