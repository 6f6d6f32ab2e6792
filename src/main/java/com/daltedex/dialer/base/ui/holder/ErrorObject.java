/*
 * Holds an optional error message; the no-argument newInstance leaves content null.
 */
package com.daltedex.dialer.base.ui.holder;

public class ErrorObject {
    public String content;

    public static ErrorObject newInstance() {
        return newInstance(null);
    }

    public static ErrorObject newInstance(String content) {
        ErrorObject object = new ErrorObject();
        object.content = content;
        return object;
    }
}
