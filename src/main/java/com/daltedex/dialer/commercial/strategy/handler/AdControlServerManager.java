/*
 * Process-wide singleton that sends one control-server request for each tu it is given. On the
 * main thread it turns the dataId entries of each answer into SplashInfo records and stores them
 * in a concurrent map that getTuInfo reads. Each tu is fetched and stored on its own, so results
 * arrive in any order, and a later load of the same tu replaces the earlier list.
 */
package com.daltedex.dialer.commercial.strategy.handler;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps, per tu, the platforms and placements that the control server last named for it, in the
 * server's order.
 */
public class AdControlServerManager {
    private static final String TAG = "AdControlServerManager";
    private static final AdControlServerManager INSTANCE = new AdControlServerManager();

    /**
     * A concurrent map, because results are written on the main thread while getTuInfo can be
     * called from other threads.
     */
    private final Map<Integer, List<SplashInfo>> mTuInfo = new ConcurrentHashMap<>();

    public static AdControlServerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached platforms of the tu; empty until startCacheData has loaded it.
     */
    public List<SplashInfo> getTuInfo(int tu) {
        List<SplashInfo> list = mTuInfo.get(tu);
        // Returns a copy, so callers can change the list without touching the cache.
        return list == null ? new ArrayList<SplashInfo>() : new ArrayList<>(list);
    }

    /**
     * Fetches each tu's control data and caches its platforms; the call, when given, hears of each
     * tu on the main thread.
     */
    public void startCacheData(List<Integer> tus, final OnLoadCSCall call) {
        // Sends one request per tu. Nothing is cached until the server answers, and the listener
        // hears back once for each tu.
        for (final Integer tu : tus) {
            ControlServerHttpHelper.getControlServerData(tu)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ControlServerData>() {
                        @Override
                        public void call(ControlServerData data) {
                            List<SplashInfo> list = new ArrayList<>();
                            // A null answer or a missing dataId stores an empty list, which
                            // replaces any earlier list for the tu.
                            if (data != null && data.dataId != null) {
                                for (ControlServerData.DataId id : data.dataId) {
                                    // Entries keep the server's order, and the platform and
                                    // placement are copied as given.
                                    list.add(new SplashInfo(id.adPlatformId, id.placementId));
                                }
                            }
                            mTuInfo.put(tu, list);
                            if (call != null) {
                                call.OnLoadCSSuccess(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure, the cached list for the tu is left as it was.
                            TLog.e(TAG, "control data of tu %s failed: %s", tu, throwable.getMessage());
                            if (call != null) {
                                call.OnLoadCSFail();
                            }
                        }
                    });
        }
    }

    /** One platform that serves a tu, with its placement. */
    public static class SplashInfo {
        public int mPlartformID;
        public String mPlacementID;

        public SplashInfo(int platformId, String placementId) {
            mPlartformID = platformId;
            mPlacementID = placementId;
        }
    }

    public interface OnLoadCSCall {
        void OnLoadCSSuccess(ControlServerData controlServerData);

        void OnLoadCSFail();
    }
}
