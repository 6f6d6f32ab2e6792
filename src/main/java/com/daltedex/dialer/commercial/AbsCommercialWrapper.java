/*
 * Abstract bridge that the host app implements and installs through CommercialManager.load.
 */
package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;

import rx.Observable;

/**
 * What the app hands the commercial code: its application, login token, experiment results and
 * control-server data.
 */
public abstract class AbsCommercialWrapper {
    /**
     * Takes the tu as a string, unlike getControlData, which takes an int.
     */
    public abstract String getControlResult(String tu);

    public abstract void openAssetCenter(Activity activity, String source);

    public abstract Observable getControlData(int tu);

    public abstract Context getApplication();

    public abstract FortuneAdTuModel getTuModel();

    /**
     * Its value goes into the token query parameter of both the control-server request and the
     * davinci ad request.
     */
    public abstract String getAuthToken();

    public abstract void setTime(String currentTime);

    public abstract boolean isTimeValid(String currentTime);
}
