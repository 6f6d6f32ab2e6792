/*
 * Callback for a finished download, given the file, url and result code.
 */
package com.daltedex.ads.naga.view;

import java.io.File;

public interface DownloadCallback2 {
    void onDownloaded(File file, String url, int code);
}
