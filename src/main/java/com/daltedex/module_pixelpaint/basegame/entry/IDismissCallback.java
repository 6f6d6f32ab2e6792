/*
 * Nests a single-method callback invoked when something is dismissed.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

public interface IDismissCallback {

    /**
     * 消失的回调
     */
    interface DismissCallback {
        void onDismiss();
    }
}
