/*
 * Collects report values in a map keyed by ReportKey through chainable setters. send then fills
 * them into each tracker URL template and posts one request per URL. Setters skip empty or
 * out-of-range input, so a placeholder without a value stays in the URL as written. A later call
 * to the same setter overwrites the earlier value.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerReporter {

    public List<String> trackers;
    public Map<ReportKey, String> params;

    public TrackerReporter(List<String> trackers) {
        NagaUtils.checkNotNullWithMessage(trackers, "trackers cannot be null");

        this.trackers = trackers;
        this.params = new HashMap<>();
    }

    public void send() {
        try {
            // Any exception that reaches the outer catch ends the loop silently, and the remaining
            // trackers are not sent. Entries that are not http or https URLs are skipped.
            for (String tracker : trackers) {
                if (URLUtil.isNetworkUrl(tracker)) {
                    String resultUrl = tracker;
                    for (ReportKey trackerParam : ReportKey.values()) {
                        // a failed replacement skips only this parameter
                        try {
                            String value = params.get(trackerParam);
                            if (value != null) {
                                // Fills each {{NAME}} placeholder, where NAME is the enum
                                // constant's name. For example, with WIDTH mapped to 320,
                                // {{WIDTH}} becomes 320. The value is used as a regex replacement
                                // string, so a dollar sign or backslash in it can throw and leave
                                // that placeholder unfilled.
                                resultUrl = resultUrl.replaceAll("\\{\\{" + trackerParam.name() + "\\}\\}", value);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Checked again because a substituted value can change the start of the URL.
                    if (URLUtil.isNetworkUrl(resultUrl)) {
                        DownloadRequest request = new DownloadRequest();
                        request.enabled = true;
                        request.url = NagaUtils.appendUrlParams(resultUrl, null);
                        request.filePath = null;

                        NagaUtils.postWithDelay(request);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public TrackerReporter setFrom(String from) {
        if (!TextUtils.isEmpty(from)) {
            params.put(ReportKey.FROM, from);
        }
        return this;
    }

    public TrackerReporter setPkgName(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            params.put(ReportKey.PKG_NAME, pkgName);
        }
        return this;
    }

    public TrackerReporter setPositionData(List<Integer> positionData) {
        // Expects six entries in this order: view width, view height, touch-down x and y, touch-up
        // x and y. A null or shorter list is ignored entirely.
        if (positionData != null && positionData.size() >= 6) {
            int viewWidth = positionData.get(0);
            int viewHeight = positionData.get(1);
            if (viewWidth > 0 && viewHeight > 0) {
                try {
                    params.put(ReportKey.WIDTH, String.valueOf(viewWidth));
                    params.put(ReportKey.HEIGHT, String.valueOf(viewHeight));
                } catch (Exception e) {
                }
            }

            int downX = positionData.get(2);
            int downY = positionData.get(3);
            int upX = positionData.get(4);
            int upY = positionData.get(5);

            try {
                // A negative coordinate means no point was given, so each pair is stored only when
                // both of its values are zero or more.
                if (downX >= 0 && downY >= 0) {
                    params.put(ReportKey.DOWN_X, String.valueOf(downX));
                    params.put(ReportKey.DOWN_Y, String.valueOf(downY));
                }
                if (upX >= 0 && upY >= 0) {
                    params.put(ReportKey.UP_X, String.valueOf(upX));
                    params.put(ReportKey.UP_Y, String.valueOf(upY));
                }
            } catch (Exception e) {
            }
        }
        return this;
    }

    public TrackerReporter setClickType(int clickType) {
        try {
            // Stored for every value, including zero and negative ones.
            params.put(ReportKey._CLICKTYPE_, String.valueOf(clickType));
        } catch (Exception e) {
        }
        return this;
    }

    public TrackerReporter setClickArea(String clickArea) {
        try {
            if (!TextUtils.isEmpty(clickArea)) {
                params.put(ReportKey.CLICK_AREA, clickArea);
            }
        } catch (Exception e) {
        }
        return this;
    }
}
