/*
 * Handles the broadcast sent when a shown push notification is clicked or cleared. It looks up the
 * stored PushInfoSchema by the notification id extra. On a click it runs the handler and records a
 * click; on a clear it records a clean. In both cases it then drops the stored entry.
 */
package com.daltedex.smartdialer.lamech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.LamechPush;

public class LamechRecordReceiver extends BroadcastReceiver {
    private static final String TAG = "LamechManager";
    public static final String ACTION_LAMECH_NOTIFICATION_CLICK = "com.callershow.lamech.notification.click";
    public static final String ACTION_LAMECH_NOTIFICATION_CLEAN = "com.callershow.lamech.notification.clean";
    public static final String EXTRA_KEY_NOTIFICATION_ID = "EXTRA_KEY_NOTIFICATION_ID";
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.e(TAG, "onReceive, LamechRecordReceiver");
        // The id is -1 when the extra is absent. No schema is stored under -1, and the handler
        // call is skipped because it needs a positive id.
        int notificatoinId = intent.getIntExtra(EXTRA_KEY_NOTIFICATION_ID, -1);
        LamechHandler.PushInfoSchema pushInfoSchema = LamechManager.getInstance().getPushInfoSchema(notificatoinId);
        // The click flag is checked first, so an intent carrying both flags counts only as a
        // click.
        if (intent.getBooleanExtra(ACTION_LAMECH_NOTIFICATION_CLICK, false)) {
            TLog.e(TAG, "onReceive, LamechRecordReceiver s1");
            if (notificatoinId > 0) {
                LamechHandler.handleLamechMessage(notificatoinId);
            }
            // Nothing is recorded when no schema is stored under this id, as after a restart.
            if (pushInfoSchema != null) {
                LamechUtils.record(ActStatus.CLICK, null, pushInfoSchema.info());
            }
        } else if (intent.getBooleanExtra(ACTION_LAMECH_NOTIFICATION_CLEAN, false)) {
            TLog.e(TAG, "onReceive, LamechRecordReceiver s2");
            if (pushInfoSchema != null) {
                LamechPush.recordClick(ActStatus.CLEAN, null, pushInfoSchema.info());
            }
        }

        // Runs in every branch, even when neither flag is set, so a second broadcast for the same
        // id finds no schema and records nothing.
        LamechManager.getInstance().removePushInfoSchema(notificatoinId);
    }
}
