/*
 * Supplies the hooks AbsCommercialWrapper needs for this module: controller results come from
 * BaseUtil, control data from an asynchronous request, and the app context and auth token from
 * PixelPaintTestEntry. The tu model uses fixed numbers. openAssetCenter and setTime do nothing,
 * and isTimeValid always returns false.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.module_pixelpaint.PixelPaintTestEntry;

import rx.Observable;
import rx.functions.Func1;

public class CommercialWrapper extends AbsCommercialWrapper {

    public static String TAG = "CommercialWrapper";

    @Override
    public String getControlResult(String tu) {
        return BaseUtil.getControllerResult(tu);
    }

    @Override
    public void openAssetCenter(Activity activity, String source) {

    }

    @Override
    public Observable getControlData(int tu) {
        // Wraps tu in an Observable and switches to the control server request. Subscribing on the
        // background io executor keeps the network call off the caller's thread.
        return Observable
                .just(tu)
                .flatMap(new Func1<Integer, Observable<ControlServerData>>() {
                    @Override
                    public Observable<ControlServerData> call(Integer tu) {
                        return ControlServerHttpHelper.getControlServerData(tu);
                    }
                })
                .subscribeOn(BackgroundExecutor.io());
    }

    @Override
    public Context getApplication() {
        return PixelPaintTestEntry.getAppContext();
    }

    @Override
    public FortuneAdTuModel getTuModel() {
        // Fixed tu values passed to FortuneAdTuModel.
        return new FortuneAdTuModel(103024, 103800, 103801);
    }

    @Override
    public String getAuthToken() {
        return PixelPaintTestEntry.getToken();
    }

    @Override
    public void setTime(String currentTime) {

    }

    /**
     * Always returns false, so any time given is reported as invalid.
     */
    @Override
    public boolean isTimeValid(String currentTime) {
        return false;
    }
}
