/*
 * Turns countdown ticks into one-time status codes on an AdWebView: 100 when 10 s or less remain,
 * 101 at 5 s or less, and 102 on finish. pendingCodes remembers which codes were sent.
 */
package com.daltedex.ads.naga.view;

import java.util.concurrent.TimeUnit;

public class CountdownListener implements CountdownTimer.TickListener {
    public final AdWebView host;

    public CountdownListener(AdWebView webView) {
        this.host = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int textStep = -1;
        // At most one code is sent per tick, with 101 checked first. A first tick at 4000 ms sends
        // 101; the next tick at 3000 ms sends 100.
        if (millisUntilFinished <= TimeUnit.SECONDS.toMillis(5) && !host.pendingCodes.contains(101)) {
            textStep = 101;
        } else if (millisUntilFinished <= TimeUnit.SECONDS.toMillis(10) && !host.pendingCodes.contains(100)) {
            textStep = 100;
        }

        if (textStep != -1) {
            host.pendingCodes.add(textStep);
            host.reportStatus(textStep);
        }
    }

    @Override
    public void onFinish() {
        // Clearing lets a restarted countdown send 100 and 101 again.
        host.pendingCodes.clear();
        host.reportStatus(102);
    }
}
