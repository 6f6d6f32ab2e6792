/*
 * Deletes the ApkEntryDao records whose package name equals the given string, passed as a
 * one-element list. The DownloadReporter argument is ignored.
 */
package com.daltedex.ads.naga.view;

import java.util.Collections;

public class SingleUrlReportTask implements Runnable {

    public final String url;

    public SingleUrlReportTask(DownloadReporter downloadReporter, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        ApkEntryDao.INSTANCE.deleteByPkgNames(Collections.singletonList(url));
    }
}
