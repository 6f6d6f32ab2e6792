// Stand-in for the maker's HTTP library (not served): the error of a request, with the server's
// result code or -1 when the request failed before an answer.
package com.daltedex.android.http.exception;

public class CooHttpException extends Exception {
    private final int code;

    public CooHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CooHttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
