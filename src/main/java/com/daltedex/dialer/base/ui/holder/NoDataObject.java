/*
 * Holds an optional no-data message; the no-argument newInstance leaves content null.
 */
package com.daltedex.dialer.base.ui.holder;

public class NoDataObject {
    public String content;

    public static NoDataObject newInstance() {
        return newInstance(null);
    }

    public static NoDataObject newInstance(String content) {
        NoDataObject object = new NoDataObject();
        object.content = content;
        return object;
    }
}
