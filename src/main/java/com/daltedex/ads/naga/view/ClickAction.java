/*
 * Lists the kinds of action a click can lead to.
 */
package com.daltedex.ads.naga.view;

public enum ClickAction {
    DEEP_LINK,
    DOWNLOAD,
    LAND_PAGE,
    NONE
}
