// Stand-in for the ad-platform SDK's ad: built from one ad of the ad server's answer, with the
// platform's raw object; showing and clicking it tell its listener.
package com.daltedex.ads.platform;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class AD {
    private final JSONObject json;
    private final Object raw;
    ADListener listener;

    public AD(JSONObject json, Object raw) {
        this.json = json;
        this.raw = raw;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getBrand() {
        return json.optString("brand");
    }

    public String getImageUrl() {
        return json.optString("image_url");
    }

    public String getIconUrl() {
        return json.optString("icon_url");
    }

    public String getLandingPageUrl() {
        return json.optString("landing_url");
    }

    public String getDeepLink() {
        return json.optString("deeplink");
    }

    public int getType() {
        return json.optInt("type");
    }

    public Object getRaw() {
        return raw;
    }

    String getLineItemId() {
        return json.optString("liid", null);
    }

    public void onExposed(View view) {
        if (listener != null) {
            listener.onADPresent();
        }
    }

    /** Plays a reward video: ready, present, played to its end, dismissed. */
    public void showReward(Activity activity, ADListener listener) {
        listener.onADReady();
        listener.onADPresent();
        listener.onADTimeOver();
        listener.onADDismissed();
    }

    public void onClicked(View view) {
        if (listener != null) {
            listener.onADClicked();
        }
    }
}
