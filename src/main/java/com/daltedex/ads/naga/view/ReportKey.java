/*
 * Enumeration of twelve named constants that carry no fields or methods, only their names and
 * ordinals.
 */
package com.daltedex.ads.naga.view;

public enum ReportKey {
    WIDTH,
    HEIGHT,
    DOWN_X,
    DOWN_Y,
    UP_X,
    UP_Y,
    SIGNATURE,
    INSTALLER,
    _CLICKTYPE_,
    FROM,
    PKG_NAME,
    CLICK_AREA
}
