/*
 * Measures one page load at a time for a web view screen. onPageStart records the URL and start
 * time, setErrorCode notes a failure, and onPageFinish for the same URL sends one stat record and
 * clears the state. All methods are synchronized on the tracker, so calls from different threads
 * see consistent fields.
 */
package com.game.baseutil.webview;

import android.text.TextUtils;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

public class PageLoadTracker {
    private String url = null;               /* 页面原始URL */
    private long startTime = 0L;             /* 页面开始加载时间 */
    private int errorCode = 0;            /* 页面加载状态 */
    private String activity;               /* 页面所在的Activity */
    private boolean resetPending = false;    /* 是否重置状态，用于在需要页面开始加载时重置状态 */

    public PageLoadTracker(String activity) {
        this.activity = activity;
    }

    public synchronized void onPageStart(String pageUrl) {
        // URLs containing a fragment mark are skipped entirely.
        if (pageUrl != null && pageUrl.contains("#")) {
            return;
        }

        // After a cached finish, the next start only clears state and does not begin timing. The
        // finish that follows then returns early because url is null.
        if (resetPending) {
            url = null;
            resetPending = false;
            errorCode = 0;
        }
        // if the same page, ignore this messages
        else if (url == null || !TextUtils.equals(pageUrl, url)) {
            startTime = System.currentTimeMillis();
            url = pageUrl;
            errorCode = 0;
        }
    }

    public synchronized void setErrorCode(int code) {
        errorCode = code;
    }

    public synchronized void onPageFinish(String pageUrl, boolean cached, String tu, String adid) {
        if (url == null) {
            return;
        }

        if (pageUrl != null && pageUrl.contains("#")) {
            return;
        }

        if (!TextUtils.equals(pageUrl, this.url)) {
            return;
        }

        long now = System.currentTimeMillis();
        long cost = now - startTime;
        int code = errorCode;
        // Example: no error and a 25000 ms load give code -8. Type then becomes 2, or 3 if cached,
        // and the error field is added.
        if (code == 0 && cost >= 20 * 1000) {
            code = -8;
        }

        // Cached takes priority over the error code: type 3 when cached, otherwise 1 for success
        // and 2 for any error.
        int type = cached ? 3 : code == 0 ? 1 : 2;
        Map<String, Object> statOp = new HashMap<String, Object>();
        statOp.put("event", "action_page_loaded");
        statOp.put("url", this.url);
        statOp.put("activity", this.activity);
        statOp.put("cost", cost);
        statOp.put("type", type);

        if (code != 0) {
            statOp.put("error", code);
        }
        if (!TextUtils.isEmpty(tu)) {
            statOp.put("tu", tu);
        }
        if (!TextUtils.isEmpty(adid)) {
            statOp.put("adid", adid);
        }
        // 如果URL非常长，直接忽略
        if (this.url.length() < 700) {
            StatRecorder.record("path_webview", statOp);
        }

        // 尽最大努力恢复状态
        url = null;
        errorCode = 0;
        resetPending = cached ? true : false;
    }
}
