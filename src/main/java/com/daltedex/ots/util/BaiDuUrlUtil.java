/*
 * Appends device identifiers to a URL before it is requested, unless the "joint_baidu_url" switch
 * is closed. The IMEI, an MD5 of the IMEI and the Android ID are each RSA-encrypted and added as
 * query parameters. Both identifiers are read from the system once and then cached in preferences,
 * so later calls reuse the stored values.
 */
package com.daltedex.ots.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ots.OtsEntry;

public class BaiDuUrlUtil {

    private static final String TAG = "BaiDuUrlUtil";
    public static final String BAI_DU_URL_UTIL = "BaiDuUrlUtil";

    private static final String KEY_ANDROID_ID_FOR_BAIDU_URL = "key_android_id_for_baidu_url";
    private static final String KEY_IMEI_FOR_BAIDU_URL = "key_imei_for_baidu_url";

    /**
     * Returns baseUrl unchanged when it is null or empty, or when the switch is off. Otherwise it
     * adds "im", "imMd5" and "aid" after any query the URL already has.
     */
    public static String jointUrl(String baseUrl) {

        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }

        if (!ControllerUtil.canShow("joint_baidu_url")) {
            TLog.e(BAI_DU_URL_UTIL, "joint_baidu_url = closed");
            return baseUrl;
        }

        String imeiCode = getIMEI();
        Uri uri = Uri.parse(baseUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("im",BaiDuRSA.encrypt(imeiCode));
        builder.appendQueryParameter("imMd5",BaiDuRSA.encrypt(MD5Util.getMD5(imeiCode)));
        builder.appendQueryParameter("aid",BaiDuRSA.encrypt(getAndroidID()));
        TLog.e(TAG, "baseUrl : " + baseUrl);
        TLog.e(TAG, "builder : " + builder.toString());
        return builder.toString();
    }

    private static String getIMEI(){
        // The cached value wins, and the system is asked only while the stored value is empty. An
        // empty device ID is returned without being stored, so the next call tries again.
        String imeiCode = PrefUtil.getKeyString(KEY_IMEI_FOR_BAIDU_URL,"");
        if(TextUtils.isEmpty(imeiCode)){
            try {
                TelephonyManager tm = (TelephonyManager) OtsEntry.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                if(tm != null && !TextUtils.isEmpty(tm.getDeviceId())){
                    imeiCode = tm.getDeviceId();
                }else {
                    return imeiCode;
                }
                PrefUtil.setKey(KEY_IMEI_FOR_BAIDU_URL,imeiCode);
            }catch (Exception e){
                // A thrown exception, such as a SecurityException when the phone-state permission
                // is missing, leaves imeiCode empty, and the empty value is returned as is.
                e.printStackTrace();
            }
        }
        return imeiCode;
    }

    private static String getAndroidID(){
        // Uses the same cache-then-system pattern as getIMEI: an empty system value is returned
        // uncached, and a non-empty one is stored for later calls.
        String androidID = PrefUtil.getKeyString(KEY_ANDROID_ID_FOR_BAIDU_URL,"");
        if(TextUtils.isEmpty(androidID)) {
            try {
                String systemAndroidID = Settings.System.getString(OtsEntry.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(systemAndroidID)) {
                    return androidID;
                }
                androidID = systemAndroidID;
                PrefUtil.setKey(KEY_ANDROID_ID_FOR_BAIDU_URL, androidID);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return androidID;
    }

}
