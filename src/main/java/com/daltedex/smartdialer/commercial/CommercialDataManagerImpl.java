/*
 * Everything is stored as strings through PrefUtil, under a prefix plus the tu; for example, tu
 * 1's control data lives under commercial_control_data_1. Control data is serialized with Gson and
 * parsed into a fresh object on each read.
 */
package com.daltedex.smartdialer.commercial;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.google.gson.Gson;

/**
 * Keeps, per tu, the last control-server data, the SSP keys of that request and the local file of
 * a prefetched ad, so a later start can show it without waiting for the network.
 */
public class CommercialDataManagerImpl {
    private static final String KEY_DATA = "commercial_control_data_";
    private static final String KEY_PATH = "commercial_local_ads_path_";
    private static final String KEY_CK = "commercial_ck_";
    private static final String KEY_PCK = "commercial_pck_";
    private static final CommercialDataManagerImpl sInst = new CommercialDataManagerImpl();

    public static CommercialDataManagerImpl getInst() {
        return sInst;
    }

    /**
     * Overwrites the tu's earlier data, ck and pck together, so the keys always belong to the
     * stored data.
     */
    public void saveControlServerData(int tu, ControlServerData data, String ck, String pck) {
        PrefUtil.setKey(KEY_DATA + tu, new Gson().toJson(data));
        // A null is stored as "", so getCk and getPck return "" both when nothing was saved and
        // when null was saved.
        PrefUtil.setKey(KEY_CK + tu, ck == null ? "" : ck);
        PrefUtil.setKey(KEY_PCK + tu, pck == null ? "" : pck);
    }

    /**
     * The stored data of the tu; a platform other than -1 keeps only that platform's entries.
     */
    public ControlServerData getControlServerData(int tu, int platform) {
        String json = PrefUtil.getKeyString(KEY_DATA + tu, "");
        // No saved data gives null, not an empty object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ControlServerData data = new Gson().fromJson(json, ControlServerData.class);
        // Filtering edits only the freshly parsed copy; the stored JSON keeps every platform for
        // the next call.
        if (data != null && platform != -1 && data.dataId != null) {
            // Walks backwards, so removing index i does not shift entries not yet checked; null
            // entries are dropped too. For example, platforms [107, 118, 107] filtered by 107 keep
            // two entries.
            for (int i = data.dataId.size() - 1; i >= 0; i--) {
                ControlServerData.DataId item = data.dataId.get(i);
                if (item == null || item.adPlatformId != platform) {
                    data.dataId.remove(i);
                }
            }
        }
        return data;
    }

    public String getCk(int tu) {
        return PrefUtil.getKeyString(KEY_CK + tu, "");
    }

    public String getPck(int tu) {
        return PrefUtil.getKeyString(KEY_PCK + tu, "");
    }

    public void setLocalAdsPath(int tu, int platform, String path) {
        // The key joins tu and platform; for example, tu 1 and platform 107 give
        // commercial_local_ads_path_1_107.
        PrefUtil.setKey(KEY_PATH + tu + "_" + platform, path);
    }

    public String getLocalAdsPath(int tu, int platform) {
        return PrefUtil.getKeyString(KEY_PATH + tu + "_" + platform, "");
    }

    public void clearLocalAdsPath(int tu) {
        // Deletes only the platform-1 path of the tu; paths stored under other platforms remain.
        PrefUtil.deleteKey(KEY_PATH + tu + "_1");
    }
}
