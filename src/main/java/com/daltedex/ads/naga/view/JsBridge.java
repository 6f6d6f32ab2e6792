/*
 * Object exposed to web content through JavascriptInterface. Each getter returns a JSON string
 * describing the SDK, the host app, the current ad or the device, and falls back to "{}" when
 * building fails. postMessage is the inbound path: apk_tracking messages are parsed into tracking
 * URLs and handed to the ad web view. The context, ad data and view come from the constructor and
 * are shared by every call.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;
import org.json.JSONStringer;

public class JsBridge {
    public Context context;
    public AppPromptConfig adData;
    public AdWebView adView;

    public JsBridge(AdWebView adWebView, AppPromptConfig adData) {
        this.context = adWebView.getContext();
        this.adData = adData;
        this.adView = adWebView;
    }

    /**
     * Returns an object with one key, the SDK version string.
     */
    @JavascriptInterface
    public String sdk() {
        try {
            JSONStringer stringer = new JSONStringer().object()
                    .key("version").value("0.6.3")
                    .endObject();
            return stringer.toString();
        } catch (Throwable e) {

        }
        return "{}";
    }

    @JavascriptInterface
    public String app() {
        try {
            // The name key is opened before the lookup, so the inner catch can still write an
            // empty name and keep the JSON well formed.
            JSONStringer stringer = new JSONStringer().object()
                    .key("name");
            try {
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

                stringer.value(packageInfo.applicationInfo.loadLabel(packageManager));
            } catch (Throwable e) {
                stringer.value("");
            }
            stringer.key("version").value(AppUtils2.getVersionName(context))
                    .key("bundle").value(context.getPackageName())
                    .endObject();
            return stringer.toString();
        } catch (Throwable e) {

        }
        return "{}";
    }

    /**
     * Starts from the ad's report info parsed as JSON. If it is missing or not a JSON object, an
     * empty object is used, and reqid is added in both cases.
     */
    @JavascriptInterface
    public String ad() {
        JSONObject jsonParams;
        try {
            jsonParams = new JSONObject(adData.webAdInfo.appInfo.reportInfo);
        } catch (Throwable t) {
            jsonParams = new JSONObject();
        }

        try {
            jsonParams.put("reqid", adData.webAdInfo.appInfo.requestId);
            return jsonParams.toString();
        } catch (Throwable t) {

        }
        return "{}";
    }

    /**
     * Device identifiers go out only as the hex output of NagaUtils.md5Hex. If reading the Android
     * ID throws, null is passed to md5Hex instead.
     */
    @JavascriptInterface
    public String device() {
        try {
            JSONStringer stringer = new JSONStringer().object()
                    .key("manufacturer").value(Build.MANUFACTURER)
                    .key("brand").value(Build.BRAND)
                    .key("model").value(Build.MODEL)
                    .key("ip").value(NagaUtils.getLocalIp(context));

            String androidId;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable t) {
                androidId = null;
            }

            stringer.key("android_id_md5").value(NagaUtils.md5Hex(androidId));

            String deviceId = NagaUtils.md5Hex(NagaUtils.getDeviceId(context));
            stringer.key("imei_md5").value(deviceId);

            String macAddress = NagaUtils.md5Hex(NagaUtils.getMacAddress(context));
            stringer.key("mac_md5").value(macAddress);

            stringer.endObject();

            return stringer.toString();
        } catch (Throwable t) {

        }
        return "{}";
    }

    /**
     * Only the apk_tracking type is handled, and all other types are ignored. WebView calls
     * JavascriptInterface methods on a background thread, not the UI thread.
     */
    @JavascriptInterface
    public void postMessage(String data, String eventType) {
        if ("apk_tracking".equals(eventType)) {
            TrackingUrls trackingUrls = TrackingUrls.fromJson(data);
            adView.setAdditionTracking(trackingUrls);
        }
    }
}
