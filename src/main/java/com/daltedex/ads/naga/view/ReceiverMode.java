/*
 * Two receiver modes. fromCode maps 0 to BROADCAST and any other code, negatives included, to
 * PAGE_STATUS.
 */
package com.daltedex.ads.naga.view;

public enum ReceiverMode {
    PAGE_STATUS,
    BROADCAST;

    public static ReceiverMode fromCode(int code) {
        if (code == 0) {
            return BROADCAST;
        } else {
            return PAGE_STATUS;
        }
    }
}
