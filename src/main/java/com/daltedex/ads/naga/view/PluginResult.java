/*
 * Pairs a package name with either a Plugin or a Throwable: one constructor sets plugin and leaves
 * error null, the other sets error and leaves plugin null.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.plg.api.Plugin;

public class PluginResult {
    public final String packageName;
    public final Plugin plugin;
    public final Throwable error;

    public PluginResult(String packageName, Plugin plugin) {
        this.packageName = packageName;
        this.plugin = plugin;
        this.error = null;
    }

    public PluginResult(String packageName, Throwable error) {
        this.packageName = packageName;
        this.plugin = null;
        this.error = error;
    }
}
