/*
 * startVoipService only writes one info log line and starts nothing.
 */
package com.daltedex.smartdialer.voip;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * The free-call engine. This app carries none, so starting it only notes that it is absent.
 */
public class VoipService {
    public static void startVoipService(Context context) {
        TLog.i("VoipService", "no voip engine in this app");
    }
}
