/*
 * An eager singleton. loadLocalStartupCommercial subscribes to the startup tu's control-server
 * request and saves each non-null result through CommercialDataManagerImpl. A later launch can
 * then read it with getControlServerData instead of waiting on the network.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;

import rx.Subscriber;

/**
 * Fetches the startup ad's control data ahead of time, so the next launch decides from it at once.
 */
public class PrefetchCommercialManager {
    private static final String TAG = "PrefetchCommercialManager";
    private static final PrefetchCommercialManager sInst = new PrefetchCommercialManager();

    public static PrefetchCommercialManager getInstance() {
        return sInst;
    }

    public void loadLocalStartupCommercial() {
        final int tu = AdsConstant.TYPE_STARTUP_ADS;
        // No scheduler is set here, so the thread that runs onNext depends on the Observable that
        // getControlServerData returns.
        ControlServerHttpHelper.getControlServerData(tu).subscribe(new Subscriber<ControlServerData>() {
            @Override
            public void onNext(ControlServerData data) {
                // A null emission is skipped, so the saved data is not replaced by nothing.
                if (data != null) {
                    // Saved with empty ck and pck, so getCk and getPck give "" for this tu
                    // afterwards.
                    CommercialDataManagerImpl.getInst().saveControlServerData(tu, data, "", "");
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the data saved earlier stays, and the next launch uses it.
                TLog.w(TAG, "load startup commercial fail: %s", e.getMessage());
            }
        });
    }
}
