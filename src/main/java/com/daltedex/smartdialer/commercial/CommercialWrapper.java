/*
 * Subclasses AbsCommercialWrapper by forwarding each query to app singletons: Controller for
 * experiment results, AccountUtil for the token, TPApplication for the context, and
 * ControlServerHttpHelper for control data. Its only state of its own is the server time, kept in
 * preferences under commercial_server_time and read by isTimeValid.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.game.baseutil.webview.WebViewLauncher;

import rx.Observable;

/**
 * What the app hands the commercial code: its context, login token, experiment results and
 * control-server data.
 */
public class CommercialWrapper extends AbsCommercialWrapper {
    private static final String KEY_SERVER_TIME = "commercial_server_time";

    @Override
    public String getControlResult(String tu) {
        return Controller.getInst().getResult(tu);
    }

    @Override
    public void openAssetCenter(Activity activity, String source) {
        // The activity is not used; the source string is opened as a URL.
        WebViewLauncher.openUrl(source);
    }

    @Override
    public Observable getControlData(int tu) {
        return ControlServerHttpHelper.getControlServerData(tu);
    }

    @Override
    public Context getApplication() {
        return TPApplication.getAppContext();
    }

    /**
     * The app has no fortune feature, so it has no fortune tus.
     */
    @Override
    public FortuneAdTuModel getTuModel() {
        return null;
    }

    @Override
    public String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public void setTime(String currentTime) {
        // Stored as given, with no format check; isTimeValid compares against it.
        PrefUtil.setKey(KEY_SERVER_TIME, currentTime);
    }

    /**
     * A time is valid when it is not before the last server time that was set.
     */
    @Override
    public boolean isTimeValid(String currentTime) {
        String last = PrefUtil.getKeyString(KEY_SERVER_TIME, "");
        // Compared as strings, so times must share one fixed-length format for text order to match
        // time order: "0930" < "1000", but "999" > "1000". An empty stored time accepts anything,
        // even null; otherwise null is rejected.
        return TextUtils.isEmpty(last) || (currentTime != null && currentTime.compareTo(last) >= 0);
    }
}
