/*
 * Reads values from the application's manifest meta-data by key and returns each as an int or a
 * string. The version code is the exception: it comes from BaseUtil's package info, not the
 * manifest.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ManifestMetaInfoUtil {

    /**
     * 获取Manifest.xml下面的数据
     */
    private static Object getInfoFromManifest(Context context, String key) {

        Object result = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing package is caught and yields null, and an absent key also yields null.
            result = applicationInfo.metaData.get(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getTuPrefix(Context context){
        // The value is cast to Integer and unboxed, so a missing key or a non-integer value throws
        // instead of falling back to a default.
        return (Integer) getInfoFromManifest(context, "com.matrix.tu_prefix");
    }

    public static String getChannelCode(Context context){
        // String concatenation turns a missing (null) value into the text "null" and any other
        // value into its toString form; the other string getters below behave the same way.
        return getInfoFromManifest(context, "UMENG_CHANNEL")+"";
    }

    public static int getAppVersionCode(Context context){
        // The context argument is not used here.
        return BaseUtil.getBasePackageInfo().versionCode;
    }

    public static String getAdGateVersion(Context context){
        return getInfoFromManifest(context, "ad_gate_version")+"";
    }

    public static String getAdGateAppName(Context context){
        return getInfoFromManifest(context, "ad_gate_app_name")+"";
    }

    public static String getStatPath(Context context){
        return getInfoFromManifest(context, "com.matrix.stat.path")+"";
    }

    public static String getStatUsageType(Context context){
        return getInfoFromManifest(context, "com.matrix.stat.usage_type")+"";
    }

    public static String getEdenActiveCode(Context context){
        return getInfoFromManifest(context, "EdenActiveCode")+"";
    }

    public static String getUpdatePackageName(Context context){
        return getInfoFromManifest(context, "UpdatePackageName")+"";
    }

    public static String getBuglyVersion(Context context){
        return getInfoFromManifest(context, "BUGLY_VERSION")+"";
    }
}
