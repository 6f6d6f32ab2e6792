/*
 * Unchecked error that carries a server result code and a message for the user; the exception
 * message joins both, so code 4001 gives "result_code 4001: " followed by the text.
 */
package com.game.matrix_pixelmoney.commons;

/**
 * A server reply whose result code is not success; it carries the code and the message meant for
 * the user.
 */
public class NetworkRequestError extends RuntimeException {
    private final int errorCode;
    private final String errorMsg;

    public NetworkRequestError(int errorCode, String errorMsg) {
        super("result_code " + errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
