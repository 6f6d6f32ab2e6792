package com.daltedex.ads.naga.view;

/**
 * Placeholders that tracking URLs carry as {{NAME}}; TrackerReporter fills them in.
 */
public enum TrackerParam {
    FROM,
    PKG_NAME,
    WIDTH,
    HEIGHT,
    DOWN_X,
    DOWN_Y,
    UP_X,
    UP_Y,
    _CLICKTYPE_,
    CLICK_AREA,
    SIGNATURE
}
