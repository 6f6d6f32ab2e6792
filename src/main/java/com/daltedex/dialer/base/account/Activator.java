/*
 * Drives device activation through the EdenActive library and turns the token it delivers into the
 * account cookie. The public entry points take the class lock and call run. run maps a type string
 * to an ActivateType, triggers activation, then requests the token and recommend channel with one
 * shared listener. That listener saves the cookie through the account manager, marks activation in
 * preferences and broadcasts the activate action to the tools receiver. run returns sActivatedRet,
 * which holds this call's result only if the listener fired before run returned; otherwise it
 * holds the previous callback's result.
 */
package com.daltedex.dialer.base.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.eden.ActivateType;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.ITokenRequirer;

import java.util.UUID;

public class Activator {
    public static final String TAG = "LOGIN";
    // identifier
    public static final String LOCAL_RECOMMEND_CHANNEL_TAG = "recommend_channel_code";
    public static final String KEY_UNIQUE_ACTIVATE_IDENTIFIER = "unique_activate_identifier";
    // channel file info
    public static final String LOCAL_CHANNEL_FOLDER_NAME = "activator";
    public static final String LOCAL_CHANNEL_FILE_NAME = "channel.mp3";
    // activate
    public static final String IS_ACTIVATED = "is_mckinley_activated";
    // activate type
    public static final String ACTIVATE_TYPE_NEW = "new";
    public static final String ACTIVATE_TYPE_RENEW = "renew";
    public static final String ACTIVATE_TYPE_UPGRADE = "upgrade";
    public static final String ACTIVATE_TYPE_EFFECTIVE = "effective";
    public static final String ACTIVATE_TYPE = "activate_type";

    public static final String AUTH_TOKEN_PREFIX = "auth_token=";

    /**
     * Time of the last successful non-effective activation in this process. 0 means none yet, so
     * the first new or renew call is never skipped.
     */
    private static long lastSuccessfulActive = 0;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long ACTIVATE_INTERVAL = 24 * 60 * 60 * 1000; // 24 hours
    /**
     * Set by the token listener and returned by run.
     */
    private static boolean sActivatedRet;
    /**
     * Type of the latest run, read by the listener when the token arrives.
     */
    private static String sActivatedType;

    public static final String USER_RECOMMEND_CHANNEL_FROM_EDEN = "recommend_channel_from_eden";

    public static void initialize() {
        EdenActive.initialize(new EdenAssist());
    }

    public static boolean activate(boolean isRenew) {
        synchronized (Activator.class) {
            return run(isRenew ? ACTIVATE_TYPE_RENEW : ACTIVATE_TYPE_NEW);
        }
    }

    public static void freshActivate() {
        TLog.i(TAG, "freshActivate");
        synchronized (Activator.class) {
            // Runs only when the activated flag is unset, using the saved activate type, or new if
            // none was saved.
            boolean flag = !PrefUtil.getKeyBoolean(Activator.IS_ACTIVATED, false);
            TLog.i(TAG, "flag = " + flag);
            if (!flag) { // activated, do nothing
                return;
            }
            run(PrefUtil.getKeyString(Activator.ACTIVATE_TYPE, Activator.ACTIVATE_TYPE_NEW));
        }
    }


    public static boolean effectiveActivate() {
        synchronized (Activator.class) {
            return run(ACTIVATE_TYPE_EFFECTIVE);
        }
    }

    private static boolean run(String type) {
        TLog.i(TAG, "type: " + type);
        // New and renew are skipped and return true when less than 24 hours have passed since the
        // last success. A success at hour 0 makes a renew at hour 23 return true without
        // contacting the library. Upgrade and effective always run.
        if ((type.equals(ACTIVATE_TYPE_NEW) || type.equals(ACTIVATE_TYPE_RENEW)) &&
                (System.currentTimeMillis() - lastSuccessfulActive < ACTIVATE_INTERVAL)) {
            return true;
        }
        // Set before the requests so the listener records the right type.
        sActivatedType = type;

        ActivateType activeType;

        if (type.equals(ACTIVATE_TYPE_NEW)) {
            activeType = ActivateType.NEW;
        } else if (type.equals(ACTIVATE_TYPE_RENEW)) {
            activeType = ActivateType.RENEW;
        } else if (type.equals(ACTIVATE_TYPE_UPGRADE)) {
            activeType = ActivateType.UPGRADE;
        } else if (type.equals(ACTIVATE_TYPE_EFFECTIVE)) {
            activeType = ActivateType.EFFECTIVE;
        } else {
            // Unknown type strings fall back to NEW.
            activeType = ActivateType.NEW;
        }

        TLog.i(TAG, "activate type: %s", activeType.toString());
        final Context context = BaseUtil.getAppContext();

        EdenActive.activate(activeType, context);
        EdenActive.getToken(context, sEdenRequirerTokenListener);
        EdenActive.getRecommendChannel(context, sEdenRequirerTokenListener);

        return sActivatedRet;
    }

    private static ITokenRequirer sEdenRequirerTokenListener = new ITokenRequirer() {

        @Override
        public void onTokenAvailable(String token) {
            TLog.i(TAG, "onTokenAvailable");
            // Only a token containing auth_token= counts. Anything else sets the result to false
            // and leaves the cookie unchanged.
            if (token != null && token.length() > 0
                    && token.contains(AUTH_TOKEN_PREFIX)) {
                TLog.i(TAG, "set cookie");
                // Marks activation first, so the identifier and timestamp are saved before
                // listeners hear the new token.
                setActivatorInfo(sActivatedType);

                AccountManager.getInst().updateCookie(token);

                {
                    // broadcast message for tools
                    final Intent intent = new Intent(BaseUtil.getAppContext(), AccountChangeReceiverForTools.class);
                    // The activate action makes the tools receiver reload cached account info from
                    // the preferences just written.
                    intent.setAction("com.daltedex.dialer.base.account.activate");
                    BaseUtil.getAppContext().sendBroadcast(intent);
                }

                sActivatedRet = true;
            } else {
                sActivatedRet = false;
            }
        }

        @Override
        public void onRecommendAvailable(String channel) {
            // Stores the channel under its own key, overwriting any earlier value.
            PrefUtil.setKey(USER_RECOMMEND_CHANNEL_FROM_EDEN, channel);
        }

        @Override
        public void onActivateResult(boolean success) {
            TLog.i(TAG, "onActivateResult: [%s]", success);
        }

    };

    /**
     * Reuses the stored user identifier or generates and saves one, then copies it to the unique
     * activate key. Effective activations set neither the activated flag nor the 24-hour
     * timestamp.
     */
    private static void setActivatorInfo(String type) {
        TLog.i(TAG, "setActivatorInfo(type=%s", type);
        String identifier = AccountUtil.getUserIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            identifier = generateIdentifier();
            PrefEssentialUtil.setKey("user_identifier", identifier);
        }
        PrefUtil.setKey(KEY_UNIQUE_ACTIVATE_IDENTIFIER, identifier);
        if (!type.equals(ACTIVATE_TYPE_EFFECTIVE)) {
            PrefUtil.setKey(IS_ACTIVATED, true);

            lastSuccessfulActive = System.currentTimeMillis();
        }
    }

    /**
     * Returns the saved activate identifier if there is one. Otherwise it trims and joins with ##
     * the first two non-empty values of device id, MAC address and Android id. With an empty
     * device id, MAC m and Android id a, the result is m##a. If all three are empty, a random UUID
     * is used. Nothing is saved here.
     */
    public static String generateIdentifier() {
        // check previously stored identifier
        String savedId = PrefUtil.getKeyString(KEY_UNIQUE_ACTIVATE_IDENTIFIER, "");
        if (savedId.length() > 0) {
            return savedId;
        }

        // identifier not using return above, generate a new one
        final Context context = BaseUtil.getAppContext();

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "", MACAddress = "", androidID = "";
        // The device id is read only with phone-state permission, and a SecurityException leaves
        // it empty.
        if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                TLog.e(TAG, "getDeviceId error, no permission");
            }
        }
        MACAddress = getMACAddress(context);
        androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String idPool[] = new String[]{deviceId, MACAddress, androidID};
        String identifier = "";
        int idCount = 0;
        // use two identifier to generate unique identifier
        for (String id : idPool) {
            if (id != null && id.length() > 0) {
                if (idCount > 0) {
                    identifier += "##" + id.trim();
                } else {
                    identifier = id.trim();
                }
                idCount++;
            }
            // Stops after two values, so at most two sources form the identifier.
            if (idCount >= 2) {
                break;
            }
        }

        if (identifier.length() == 0) {
            identifier = UUID.randomUUID().toString();
        }

        return identifier;
    }

    /**
     * Returns null when the wifi service or connection info is missing or the lookup throws; the
     * identifier loop skips null.
     */
    private static String getMACAddress(Context context) {

        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiMan == null)
            return null;

        WifiInfo wifiInf = null;
        try {
            wifiInf = wifiMan.getConnectionInfo();
        } catch (Exception e) {

        }

        if (wifiInf == null) {
            return null;
        }

        return wifiInf.getMacAddress();
    }

}
