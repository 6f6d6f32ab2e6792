package com.daltedex.ads.naga.view;

/**
 * Runs plugin notification, discarding any Throwable so the calling thread survives.
 */
public class PluginTask implements Runnable {
    public final PluginManager manager;

    public PluginTask(PluginManager pluginManager) {
        manager = pluginManager;
    }

    @Override
    public void run() {
        try {
            PluginManager.notifyPlugins(manager);
        } catch (Throwable error) {
        }
    }
}
