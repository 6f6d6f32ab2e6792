/*
 * Holds a download option reference for later use.
 */
package com.daltedex.ads.naga.view;

public class ConfigHolder {
    public final DownloadOption config;

    public ConfigHolder(boolean autoRetry, DownloadOption config) {
        this.config = config;
    }
}
