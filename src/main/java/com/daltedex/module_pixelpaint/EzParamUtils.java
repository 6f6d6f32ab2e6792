/*
 * Forwards experiment triggers and string parameter lookups to the callback registered in
 * PixelPaintExpEntry. When no callback is available, triggers are dropped and lookups return the
 * caller's default.
 */
package com.daltedex.module_pixelpaint;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

public class EzParamUtils {
    private static final String TAG = "EzParamUtils";
    /**
     * Copied once when this class is initialized, so PixelPaintExpEntry.init must run before this
     * class is first used; a later init is not seen here.
     */
    private static PixelPaintExpEntry.ExpCallback expCallback = PixelPaintExpEntry.sInst;
  
    /**
     * Wraps the single id in a one-element list for the list overload.
     */
    public static void triggerDiv(String div) {
        ArrayList<String> divList = new ArrayList<>();
        divList.add(div);
        triggerDiv(divList);
    }
    
    public static void triggerDiv(ArrayList<String> div) {
        if (expCallback != null) {
            expCallback.ezTrigger(div);
        }
    }
  
  
    public static String getStringValue(String param, String defValue) {
        String value = defValue;
        if (expCallback != null) {
          value = expCallback.ezGetValue(param, defValue);
          // Logs the value the callback returned, which may differ from defValue.
          TLog.i(TAG, "getStringValue, param = [%s], value = [%s]", param, value);
        } else {
            TLog.i(TAG, "getStringValue, exp init fail, return default value, param = [%s]", param);
        }
        return value;
    }
}
