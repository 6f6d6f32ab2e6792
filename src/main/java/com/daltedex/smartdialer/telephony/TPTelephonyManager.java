/*
 * Reads the device's own phone number, either the default line or the line of a given SIM slot,
 * through the app context. Both reads return an empty string instead of null, so callers can
 * compare or show the result without checks. A SecurityException from a missing phone permission
 * is caught and gives the same empty result.
 */
package com.daltedex.smartdialer.telephony;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.List;

/**
 * The phone numbers of this device's SIM cards; "" when they cannot be read (no SIM, no
 * permission).
 */
public class TPTelephonyManager {
    private static final TPTelephonyManager sInst = new TPTelephonyManager();

    public static TPTelephonyManager getInstance() {
        return sInst;
    }

    public String getLine1Number() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // tm may be null when the service is missing, and getLine1Number may itself return
            // null; both cases end as "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getLine1Number(int slot) {
        try {
            SubscriptionManager sm = (SubscriptionManager) BaseUtil.getAppContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> infos = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    // slot is matched against getSimSlotIndex, so it is the slot index (0 for the
                    // first) and not a subscription id. A slot with no active SIM falls through to
                    // "".
                    if (info.getSimSlotIndex() == slot) {
                        return info.getNumber() == null ? "" : info.getNumber();
                    }
                }
            }
        } catch (SecurityException e) {
            // No phone permission.
        }
        return "";
    }
}
