/*
 * Static helpers for the ad views: a session timestamp recorder, a JSON-array loop step, TextView
 * ellipsize setup returning fresh layout params, and a StringBuilder starter.
 */
package com.daltedex.ads.naga.view;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdEventTracker {
    /**
     * Stores milliseconds since boot, as a decimal string, under key in the session's extras.
     */
    public static void markTime(TrackingSession session, String key) {
        final String time = String.valueOf(SystemClock.elapsedRealtime());
        session.putExtra(key, time);
    }

    /**
     * Appends element i and returns var plus i2, so a caller passing j and 1 gets j plus 1 as its
     * next index.
     */
    public static int addJsonString(JSONArray ds, int i, List<String> domains, int var, int i2) throws JSONException {
        domains.add(ds.getString(i));
        return var + i2;
    }


    public static LinearLayout.LayoutParams createEllipsizedParams(TextView titleView, TextUtils.TruncateAt end,
                                                            float titleSize, int width, int height) {
        titleView.setEllipsize(end);
        titleView.setTextSize(titleSize);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Sets only the ellipsize mode; the text size is left unchanged.
     */
    public static LinearLayout.LayoutParams createEllipsizedParamsWithSize(TextView titleView,
                                                                    TextUtils.TruncateAt eventMarkInit, int width, int height) {
        titleView.setEllipsize(eventMarkInit);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static StringBuilder toStringBuilder(String sb) {
        return new StringBuilder().append(sb);
    }
}
