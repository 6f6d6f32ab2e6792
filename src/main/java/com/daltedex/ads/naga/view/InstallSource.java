package com.daltedex.ads.naga.view;

/**
 * What started an install: the system downloader, the SDK's own downloader or an app prompt.
 */
public enum InstallSource {
    SYS_DOWNLOADER,
    NAGA_DOWNLOADER,
    APP_PROMPT
}
