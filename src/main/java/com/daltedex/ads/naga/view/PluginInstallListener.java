package com.daltedex.ads.naga.view;

/**
 * Hears each plug-in load result, or an error that stopped the whole load.
 */
public interface PluginInstallListener {
    void onInstallResult(PluginResult result);

    void onInstallError(Throwable error);
}
