// Stand-in for the maker's HTTP library (not served): the envelope of an answer. The app
// subclasses it to read its own field names.
package com.daltedex.android.http.model;

public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return getCode() == 0;
    }
}
