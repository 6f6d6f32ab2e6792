/*
 * Stores a host IAdapter statically and, on init, loads a CommercialWrapper into
 * CommercialManager. Context and token lookups throw IllegalStateException before init, while
 * control results fall back to an empty string. Feature ids are gated by comparing their control
 * result with "show".
 */
package com.daltedex.module_pixelpaint;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.module_pixelpaint.commercial.CommercialWrapper;

public class PixelPaintTestEntry {

    public interface IAdapter {
        Context getAppContext();
        String getControlResult(String s);
        String getLoginSecret();
        boolean isLoginDebug();
    }

    public interface IShareCallback {
        void onShareSucceed(String channel, String id);
        void onShareFail(String channel, String id);
        void onShareCancel(String channel, String id);
    }

    public static IAdapter sInst;

    /**
     * The adapter is stored before initialize runs, so the commercial setup happens with sInst
     * already set; each init call loads a new wrapper.
     */
    public static void init(IAdapter inst) {
        sInst = inst;
        initialize();
    }

    public static Context getAppContext() {
        if (sInst != null) {
            return sInst.getAppContext();
        } else {
            throw new IllegalStateException("PixelPaintTestEntry Module has not initialized");
        }
    }

    public static String getToken() {
        if (sInst != null) {
            return sInst.getLoginSecret();
        } else {
            throw new IllegalStateException("PixelPaintTestEntry Module has not initialized");
        }
    }

    private static void initialize() {
        CommercialManager.load(new CommercialWrapper());
    }

    public static String getControlResult(String key) {
        if (sInst != null) {
            return sInst.getControlResult(key);
        } else {
            return "";
        }
    }

    /**
     * Unlike PixelPaintExpEntry.canShow, a missing adapter gives false here, because the empty
     * fallback never equals "show"; empty ids still pass.
     */
    public static boolean canShow(String featureId) {
        if (TextUtils.isEmpty(featureId)) {
            return true;
        }
        String s = PixelPaintTestEntry.getControlResult(featureId);
        // Calling equals on the literal makes a null control result return false instead of
        // throwing.
        return "show".equals(s);
    }

    public static void destroy() {
    }

}
