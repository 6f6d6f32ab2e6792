package com.daltedex.ads.naga.view;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the remote configuration, falling back to built-in defaults.
 */
public class ConfigManager {
    public final ConfigStore defaultConfig = new DefaultConfig();

    public ConfigStore config;
    public long configTime;
    public long updateInterval;
    public Runnable fetchTask;

    public volatile static ConfigManager instance;

    /**
     * Double-checked locking; the field is volatile so the new instance is fully visible to other
     * threads.
     */
    public static ConfigManager getInstance(){
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void updateConfig(ConfigStore configStore) {
        if (configStore == null) return;
        config = configStore;
        configTime = SystemClock.elapsedRealtime();
        // The new interval drives when getConfig() next considers this config stale.
        updateInterval = configStore.getLong("config_update_interval");
        long locationUpdateInterval = configStore.getLong("location_update_interval");
        LocationHelper.getInstance().updateInterval = locationUpdateInterval;
    }

    public ConfigStore getConfig() {
        // Config is fresh while elapsed time since the update is within updateInterval, e.g.
        // 14400000 ms, four hours.
        boolean hasConfig = config != null && (SystemClock.elapsedRealtime() - configTime) <= updateInterval;
        // At most one fetch task is ever created here, since fetchTask is only checked for null.
        if (!hasConfig && fetchTask == null) {
            fetchTask = new ConfigFetchTask(this);
            ThreadPool.executor.execute(fetchTask);
        }
        // Returns stale config rather than nothing; defaults apply only before any config arrives.
        return config == null ? defaultConfig : config;
    }

    public final ConfigStore parseConfig(String configString) throws JSONException {
        JSONObject object = new JSONObject(configString);
        // Only a code of 200 yields a config; anything else returns null, which updateConfig
        // ignores.
        if (object.getInt("code") == 200) {
            JSONObject payload = object.getJSONObject("payload");
            return new JsonConfig(payload, defaultConfig);
        }
        return null;
    }
}
