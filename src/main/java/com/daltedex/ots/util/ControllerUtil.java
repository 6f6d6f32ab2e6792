/*
 * Forwards the show check to Controller.canShow unchanged.
 */
package com.daltedex.ots.util;

import com.daltedex.smartdialer.Controller;

public class ControllerUtil {
    public static boolean canShow(String key) {
        return Controller.canShow(key);
    }
}
