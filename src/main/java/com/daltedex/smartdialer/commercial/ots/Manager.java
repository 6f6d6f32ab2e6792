/*
 * Keeps one ad loader per tu value and gates its ads behind three intervals. The request interval
 * limits fetches, the expose interval restarts whenever an ad is shown, and the x interval is
 * fixed at 3600. fetch clears the cache and asks AdManager for ads; CallbackWrapper stores the
 * response, updates intervals from server data and clears the fetching flag. get returns the cache
 * only when the expose and x intervals have both timed out, and onExposed restarts the expose
 * interval and drops the shown ad from the cached list.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.content.Context;
import android.util.SparseArray;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.dialer.commercial.adbase.AdManager;
import com.daltedex.smartdialer.commercial.ads.IntervalManager;
import com.google.gson.Gson;

import java.util.List;

class Manager {
    public static final String TAG = "ADS.OTS.LOG.Manager";

    /**
     * Keyed by tu; entries are never removed here, so each tu keeps its Manager for the life of
     * the process.
     */
    private static final SparseArray<Manager> INSTANCES = new SparseArray<>();

    /**
     * The second lookup inside the lock stops two threads that both saw null from each creating a
     * Manager for the same tu.
     */
    static Manager obtain(int tu) {
        Manager manager = INSTANCES.get(tu);
        if (manager == null) {
            synchronized (INSTANCES) {
                manager = INSTANCES.get(tu);
                if (manager == null) {
                    manager = new Manager(TPApplication.getAppContext(), tu);
                    INSTANCES.put(tu, manager);
                }
            }
        }
        return manager;
    }

    /**
     * Built with the same tu and the value 10; the loader does the actual ad request in fetch.
     */
    private final AdManager manager;

    private ControlServerData data;
    private List<AD> ads;

    /**
     * True from the start of a fetch until its response arrives, so overlapping fetches are
     * refused.
     */
    private boolean fetching;

    private final IntervalManager requestInterval;
    private final IntervalManager exposeInterval;
    private final IntervalManager xInterval;

    private Manager(Context context, int tu) {
        this.manager = new AdManager(context, tu, 10);

        // Only the expose and x intervals get names, built from tu, e.g. "expose_3" and "x_3" for
        // tu 3; the request interval has none.
        this.requestInterval = new IntervalManager();
        this.exposeInterval = new IntervalManager("expose_" + tu);
        this.xInterval = new IntervalManager("x_" + tu);
        // Set once here; the server response below changes only the request and expose intervals,
        // never this one.
        this.xInterval.setInterval(3600L);
    }

    public void get(Callback callback) {
        if (callback != null) {
            TLog.i(TAG, "Manager get eim:%s, xim:%s ",
                    exposeInterval.timeout(), xInterval.timeout());
            // It returns whatever the last fetch cached, without checking the request interval or
            // fetching. A caller can get nulls here while a fetch is in flight, because fetch
            // clears the cache first.
            if (exposeInterval.timeout() && xInterval.timeout()) {
                callback.onResponse(data, ads);
            } else {
                callback.onResponse(null, null);
            }
        }
    }

    public void fetch(Callback callback) {
        TLog.i(TAG, "Manager fetch rim\uff1a%s, eim:%s, xim:%s ",
                requestInterval.timeout(), exposeInterval.timeout(), xInterval.timeout());
        // Every gate must pass. For example, an ad exposed shortly before keeps the expose
        // interval running, so no fetch starts until show_interval has passed.
        if (!fetching && requestInterval.timeout() && exposeInterval.timeout() && xInterval.timeout()) {
            fetching = true;
            // The old cache is cleared before the request, so get returns nulls until the response
            // is stored.
            data = null;
            ads = null;

            TLog.i(TAG, "Manager fetch fetching!!!!!");
            manager.getAd(null, new CallbackWrapper(callback), null);
        }
    }

    /**
     * Restarting the expose interval blocks both get and fetch until it times out again.
     */
    public void onExposed(AD ad) {
        exposeInterval.setTime();
        if (ads != null) {
            // The shown ad is removed so a later get in the same cycle does not offer it again;
            // matching relies on AD's equals.
            ads.remove(ad);
        }
    }

    public void onClicked(AD ad) {

    }

    private class CallbackWrapper implements AdManager.Callback {
        private Callback callback;

        CallbackWrapper(Callback callback) {
            this.callback = callback;
        }

        /**
         * A null response only clears fetching and returns before the caller's callback, so that
         * fetch gets no reply at all.
         */
        @Override
        public void onResponse(AdManager.ADHolder response) {
            if (response == null) {
                fetching = false;
                return;
            } else {
                ControlServerData data = response.getData();
                List<AD> ads = response.getAds();

                TLog.i(TAG, "Manager CallbackWrapper ControlServerData: " + new Gson().toJson(data));
                TLog.i(TAG, "Manager CallbackWrapper ads size: " + (ads == null ? 0 : ads.size()));

                // The request timer restarts only when the state is 1; with any other state the
                // timer is not restarted, so the next fetch is limited only by the other gates.
                if (response.getState() == 1) {
                    requestInterval.setTime();
                }
                // Only positive server values replace an interval; zero, a negative value or
                // missing data keeps the previous one.
                if (data != null && data.request_interval > 0) {
                    requestInterval.setInterval(data.request_interval);
                }
                if (data != null && data.show_interval > 0) {
                    exposeInterval.setInterval(data.show_interval);
                }
                fetching = false;
                Manager.this.data = data;
                Manager.this.ads = ads;
            }
            if (callback != null) {
                callback.onResponse(data, ads);
            }
        }
    }

    public interface Callback {
        void onResponse(ControlServerData data, List<AD> ads);
    }
}
