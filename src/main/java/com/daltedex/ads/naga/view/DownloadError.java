/*
 * Reasons a download fails: no network before the download starts, or no download manager.
 */
package com.daltedex.ads.naga.view;

public enum DownloadError {
    ERROR_NO_NET_BEFORE_DOWNLOAD,
    ERROR_NO_DOWNLOAD_MGR
}
