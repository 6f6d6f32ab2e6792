/*
 * One download request: url, target file path, retry count, and a flag choosing how
 * DownloadRunnable fetches it.
 */
package com.daltedex.ads.naga.view;

public class DownloadRequest {
    public String url;
    public String filePath;
    public int retryCount;
    public boolean enabled = true;
}
