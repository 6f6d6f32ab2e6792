/*
 * Inserts the given APK entry through ApkEntryDao; the DownloadReporter argument is not kept.
 */
package com.daltedex.ads.naga.view;

public class ShowAdTask implements Runnable {
    public final ApkEntry ad;

    public ShowAdTask(DownloadReporter downloadReporter, ApkEntry ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ApkEntryDao.INSTANCE.insert(ad);
    }
}
