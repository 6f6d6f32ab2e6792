/*
 * Takes data events of the type registered in LamechManager.init, logs them, and passes the
 * analyze info and payload, with the application context, to LamechHandler.handleLamechMessage.
 */
package com.daltedex.smartdialer.lamech;

import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.smartdialer.TPApplication;

public class LamechReceiver implements LamechPush.Receiver {
    @Override
    public void onNewEvent(PushAnalyzeInfo pushAnalyzeInfo, Object o) {
        Log.e("Echo", "lamechReceiver");
        TLog.i(LamechManager.TAG, String.format("onNewEvent [%s], [%s]", pushAnalyzeInfo, o));
        LamechHandler.handleLamechMessage(TPApplication.getAppContext(), pushAnalyzeInfo, o);
    }
}
