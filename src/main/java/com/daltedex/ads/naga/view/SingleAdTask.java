/*
 * Deletes the stored entry for one package when run. It uses the same bulk delete as the prompt
 * loader, passing a one-element list. The reporter argument is ignored.
 */
package com.daltedex.ads.naga.view;

import java.util.Collections;

public class SingleAdTask implements Runnable {

    public final ApkEntry adInfo;

    public SingleAdTask(DownloadReporter reporter, ApkEntry adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        ApkEntryDao.INSTANCE.deleteByPkgNames(Collections.singletonList(adInfo.pkgName));
    }
}
