package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.plg.api.Plugin;

import java.io.File;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Fetches the plug-in configs, downloads each plug-in's code and loads its class; runs on its own
 * thread.
 */
public class PluginLoadTask implements Runnable {
    public final Context context;
    public final AdEventListener config;
    public final PluginInstallListener callback;

    public PluginLoadTask(Context context, AdEventListener config, PluginInstallListener callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        PluginStorage storage = new PluginStorage(context);
        List<EventPayload> configs;
        try {
            configs = new RemoteConfigLoader(context).call();
            storage.savePluginConfigs(configs);
        } catch (Throwable e) {
            configs = storage.getPluginConfigs();
            if (configs.isEmpty()) {
                callback.onInstallError(e);
                return;
            }
        }
        File dir = new File(context.getFilesDir(), "__naga__plugins");
        for (EventPayload item : configs) {
            try {
                NagaUtils.ensureDirectory(dir);
                File dex = NagaUtils.downloadFile(item.raw, "plugins");
                if (dex == null || !dex.exists()) {
                    throw new IllegalStateException("plugin download failed: " + item.raw);
                }
                DexClassLoader loader = new DexClassLoader(dex.getAbsolutePath(), dir.getAbsolutePath(), null,
                        context.getClassLoader());
                Plugin plugin = (Plugin) loader.loadClass(item.cls).newInstance();
                callback.onInstallResult(new PluginResult(item.uid, plugin));
            } catch (Throwable e) {
                callback.onInstallResult(new PluginResult(item.uid, e));
            }
        }
    }
}
