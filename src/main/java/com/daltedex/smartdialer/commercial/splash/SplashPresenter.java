/*
 * Shows the startup splash ad again inside the running app. show reads the cached control data of
 * the startup type, picks the first placement it can use, and hands it to SplashDisplay with the
 * configured count time, recording a stat with the reason. fetchIdNeeded asks the prefetch manager
 * to load the local startup data, so that a later show has data to read. Both methods do nothing
 * while ads are off.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.app.Activity;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.PrefetchCommercialManager;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.AdGateUtil;

/**
 * Shows the startup splash again when the user comes back to the main tab screen, from the
 * prefetched control data of the startup tu.
 */
public class SplashPresenter {
    private final Activity activity;

    public SplashPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The type tells why: "1" back from the home key, "2" a restart taken as a new launch.
     */
    public void show(Activity activity, String type) {
        // Checked first, so no control data is read when ads are off or the activity is finishing.
        if (!AdGateUtil.isAdOpen() || activity.isFinishing()) {
            return;
        }
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(AdsConstant.TYPE_STARTUP_ADS, -1);
        // Null data, or data with no id list, ends the call without a stat.
        if (data == null || data.dataId == null) {
            return;
        }
        for (ControlServerData.DataId item : data.dataId) {
            // Takes the first non-null item whose platform id is not 1 and that has a placement.
            // For platform ids [1, 3, 5], all with placements, the item with 3 is shown. Items of
            // platform 1 are never shown here.
            if (item != null && item.adPlatformId != 1 && item.placementId != null) {
                StatRecorder.record(StatConst.MATRIX_PATH, "splash_show_again", type);
                new SplashDisplay(AdsConstant.TYPE_STARTUP_ADS).show(activity, item.adPlatformId, item.placementId,
                        Controller.getSplashCountTime());
                // Only one ad is shown per call, and the stat is recorded only when an ad is
                // shown.
                return;
            }
        }
    }

    /**
     * Fetches the control data again when the screen goes to the background, for its next show.
     */
    public void fetchIdNeeded() {
        if (AdGateUtil.isAdOpen()) {
            PrefetchCommercialManager.getInstance().loadLocalStartupCommercial();
        }
    }
}
