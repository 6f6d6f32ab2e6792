/*
 * Static wrappers over the EzalterClient singleton: triggerDiv enters the given divisions, and
 * getValue reads one parameter, falling back to defaultValue.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

/**
 * The app's experiment divisions, through the experiment SDK.
 */
public class EzalterUtil {
    public static void triggerDiv(ArrayList<String> divisions) {
        EzalterClient.getInstance().triggerDiversion(divisions);
    }

    public static String getValue(String div, String defaultValue) {
        return EzalterClient.getInstance().getParameterValue(div, defaultValue);
    }
}
