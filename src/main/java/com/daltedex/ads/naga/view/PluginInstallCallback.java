package com.daltedex.ads.naga.view;

import com.daltedex.ads.plg.api.Plugin;

/**
 * Stores installed plugins by package name and reports each outcome.
 */
public class PluginInstallCallback implements PluginInstallListener {
    public final PluginManager manager;

    public PluginInstallCallback(PluginManager pluginManager) {
        manager = pluginManager;
    }

    @Override
    public void onInstallResult(PluginResult result) {
        if (result != null) {
            Plugin plugin = result.plugin;
            if (plugin != null) {
                // A later install for the same package replaces the earlier plugin.
                manager.plugins.put(result.packageName, plugin);
                String msg = result.packageName + " plugin installed.";
                // Status 1 reports success with an empty message.
                AdEventReporter.getInstance().reportPluginError(result.packageName,
                        1, "");
            } else {
                String msg = result.packageName + " plugin install failed!";
                Throwable error = result.error;
                // Status 2 reports a failed install together with its error.
                AdEventReporter.getInstance().reportPluginError(result.packageName,
                        2, String.valueOf(result.error));
            }
        }
    }

    @Override
    public void onInstallError(Throwable error) {
        // Status 4 covers errors outside any single package, hence the empty package name.
        AdEventReporter.getInstance().reportPluginError("", 4, String.valueOf(error));
    }
}
