/*
 * Lets a component say whether it handled a back press.
 */
package com.daltedex.module_pixelpaint.callback;

public interface OnBackHandler{
    boolean onBackPressed();
}
