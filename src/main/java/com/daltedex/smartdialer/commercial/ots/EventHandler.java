/*
 * On an event, asks the Manager of this tu to fetch its ads. When the reply comes, it logs how
 * many ads arrived and whether they came within the timeout, measured from the call.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.model.ControlServerData;

import java.util.List;

/**
 * Handles an ots event of one tu: fetches that tu's ads, so they are ready when the ad shows.
 * The timeout is how long, in ms, the event waits for them.
 */
public class EventHandler {
    private final int tu;
    private final long timeout;

    public EventHandler(int tu, long timeout) {
        this.tu = tu;
        this.timeout = timeout;
    }

    public void onEvent(Context context) {
        // Taken before fetch, so the measured wait covers the whole request.
        final long start = System.currentTimeMillis();
        Manager.obtain(tu).fetch(new Manager.Callback() {
            @Override
            public void onResponse(ControlServerData data, List<AD> ads) {
                // The check is inclusive: with a timeout of 3000, a reply after exactly 3000 ms
                // counts as in time.
                boolean inTime = System.currentTimeMillis() - start <= timeout;
                // A null list is logged as 0 ads.
                TLog.i(Manager.TAG, "tu=[%d] ads=[%d] inTime=[%b]", tu, ads == null ? 0 : ads.size(), inTime);
            }
        });
    }
}
