/*
 * Inserts one ApkEntry into the store when run. The reporter argument is not kept.
 */
package com.daltedex.ads.naga.view;

public class DeliverAdTask implements Runnable {

    public final ApkEntry adInfo;

    public DeliverAdTask(DownloadReporter reporter, ApkEntry adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        ApkEntryDao.INSTANCE.insert(adInfo);
    }
}
