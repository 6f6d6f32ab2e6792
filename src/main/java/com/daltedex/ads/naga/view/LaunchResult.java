package com.daltedex.ads.naga.view;

import android.content.Intent;

/**
 * The intent that opens a deep link or app, or null, with the result code that is reported.
 */
public class LaunchResult {
    public final Intent intent;
    public final int resultCode;

    public LaunchResult(Intent intent, int resultCode) {
        this.intent = intent;
        this.resultCode = resultCode;
    }
}
