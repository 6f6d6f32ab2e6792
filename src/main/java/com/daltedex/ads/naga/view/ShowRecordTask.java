/*
 * Runnable that inserts the given ApkEntry through the shared ApkEntryDao instance when run, on
 * whatever thread executes it.
 */
package com.daltedex.ads.naga.view;

/**
 * Stores an entry whose show count went up. The reporter argument is not kept.
 */
public class ShowRecordTask implements Runnable {
    public final ApkEntry adInfo;

    public ShowRecordTask(DownloadReporter reporter, ApkEntry adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        ApkEntryDao.INSTANCE.insert(adInfo);
    }
}
