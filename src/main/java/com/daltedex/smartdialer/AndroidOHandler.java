/*
 * An eagerly built singleton that holds one receiver instance of each kind. It registers them on
 * the application context in init and drops them in unregisterReceiver. Keeping the same instances
 * is what lets unregisterReceiver remove exactly what init added.
 */
package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltedex.smartdialer.commercial.ots.HomeKeyReceiver;
import com.daltedex.smartdialer.commercial.ots.ScreenReceiver;

/**
 * From Android O the screen and home-key broadcasts reach only receivers registered at run time,
 * so the main process registers the ots receivers here for its lifetime.
 */
public class AndroidOHandler {
    private static final AndroidOHandler sInst = new AndroidOHandler();
    private Context mContext;
    private final ScreenReceiver mScreenReceiver = new ScreenReceiver();
    private final HomeKeyReceiver mHomeKeyReceiver = new HomeKeyReceiver();

    public static AndroidOHandler getInst() {
        return sInst;
    }

    public void init(Context context) {
        // The application context keeps the registration alive beyond any activity.
        mContext = context.getApplicationContext();
        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, screen);
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast sent when the home key is pressed, among
        // other cases.
        mContext.registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterReceiver() {
        // Without a prior init, or after an earlier unregister, there is nothing to remove.
        if (mContext == null) {
            return;
        }
        // An IllegalArgumentException, thrown for a receiver that is not registered, is swallowed;
        // if the first call throws, the second is skipped.
        try {
            mContext.unregisterReceiver(mScreenReceiver);
            mContext.unregisterReceiver(mHomeKeyReceiver);
        } catch (IllegalArgumentException ignore) {
        }
        // Cleared so repeated calls return early, and init can register again.
        mContext = null;
    }
}
