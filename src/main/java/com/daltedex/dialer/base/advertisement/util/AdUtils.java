/*
 * Ad helpers that decide whether ads show for the current channel, match platform ids against
 * server control data, map a raw ad to a platform code by its class's package, and map ad type
 * numbers to type strings. An RxJava transformer turns a slow or failing source into one fallback
 * value. A static initializer fills the channel set from manifest meta-data through
 * BaseUtil.getAppContext, so BaseUtil.init must run before this class is first used.
 */
package com.daltedex.dialer.base.advertisement.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.advertisement.bean.ControlServerData;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

public class AdUtils {

    public static String TTREWARD_PREFIX = "ttreward_prefix_";
    public static String TTFULLSCREEN_PREFIX = "ttfullscreen_prefix_";
    public static String TTDRAWFEED_PREFIX = "ttdraw_prefix_";

    private static Set<String> sAdForbiddenChannels = new HashSet<>();

    static {
        Object channels = getInfoFromManifest(BaseUtil.getAppContext(), "ad_close_channels");
        if (channels != null) {
            // Splits on commas without trimming: "a,b" gives {"a","b"}, while "a, b" keeps the
            // leading space in " b".
            Collections.addAll(sAdForbiddenChannels, String.valueOf(channels).split(","));
        }
    }

    private static Object getInfoFromManifest(Context context, String name) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            return metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the caller gets null and the forbidden set stays empty.
            e.printStackTrace();
            return null;
        }
    }

    public static Set<String> getAdForbiddenChannels() {
        // Returns the live set, not a copy, so changes made through it affect isAdOpen.
        return sAdForbiddenChannels;
    }

    public static boolean isPlatformAvailable(ControlServerData controlServerData, int platform) {
        if (controlServerData == null || controlServerData.dataId == null) {
            return false;
        }
        // True as soon as any non-null entry carries the requested platform id; null data, a null
        // list or no match give false.
        for (ControlServerData.DataId dataId : controlServerData.dataId) {
            if (dataId != null && dataId.adPlatformId == platform) {
                return true;
            }
        }
        return false;
    }

    public static int getPlatform(AD ad) {
        if (ad == null) {
            return -1;
        }
        Object raw = ad.getRaw();
        if (raw == null) {
            return -1;
        }

        // Platform is derived from the package of the raw ad object's class
        String packagePath = raw.getClass().getName();
        // getName returns the fully qualified class name, so the prefix check sees the package;
        // e.g. a raw object of class com.bytedance.x.Ad yields 107, and an unknown package yields
        // -1, as a null ad does.
        if (packagePath.startsWith("com.daltedex")) {
            return 1;
        } else if (packagePath.startsWith("com.baidu")) {
            return 100;
        } else if (packagePath.startsWith("com.qq")) {
            return 101;
        } else if (packagePath.startsWith("com.bytedance")) {
            return 107;
        }
        return -1;
    }

    public static boolean isAdOpen() {
        BasePackageInfo basePackageInfo = BaseUtil.getBasePackageInfo();
        String channelCode = basePackageInfo.channelCode;
        // Only "1" means shown; the channel decides the default. In a forbidden channel a missing
        // flag reads "0", so ads stay off until "1" is stored; elsewhere a missing flag reads "1",
        // so ads stay on until another value is stored.
        if (sAdForbiddenChannels.contains(channelCode)) {
            String matrix_ad_show_status = PrefUtil.getKeyString("matrix_ad_show_status", "0");
            return TextUtils.equals(matrix_ad_show_status, "1");
        } else {
            String matrix_ad_show_status = PrefUtil.getKeyString("matrix_ad_show_status", "1");
            return TextUtils.equals(matrix_ad_show_status, "1");
        }
    }

    public static class TimeoutTransformer<T> implements Observable.Transformer<T, T> {

        private final int timeout;
        private final T defaultValue;

        public TimeoutTransformer() {
            this(5000, null);
        }

        public TimeoutTransformer(int timeout, T defaultValue) {
            this.timeout = timeout;
            this.defaultValue = defaultValue;
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            // Timeouts and source errors become notifications that map to null, as completion
            // does; firstOrDefault takes the first non-null value, or the default if none comes.
            // E.g. with the no-argument constructor, a source silent for 5000 ms yields one null
            // item instead of an error.
            return observable
                    .timeout(timeout, TimeUnit.MILLISECONDS)
                    .materialize()
                    .map(new Func1<Notification<T>, T>() {
                        @Override
                        public T call(Notification<T> notification) {
                            if (notification.isOnNext()) {
                                return notification.getValue();
                            } else {
                                return null;
                            }
                        }
                    })
                    .firstOrDefault(defaultValue, new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t != null;
                        }
                    });
        }
    }

    public static String getDavinciAdType(int adType){
        // Any type other than 53, 57 and 61 falls back to "IMG".
        String result = "IMG";
        switch (adType) {
            case 53:
            case 57:
                result = "TUWEN";
                break;
            case 61:
                result = "TXT|TUWEN";
                break;
        }
        return result;
    }

}
