/*
 * Checked exception carrying an ErrorCode, which is passed through checkNotNull before being
 * stored.
 */
package com.daltedex.ads.naga.view;

public class ErrorCodeException extends Exception {
    public ErrorCode errorCode;

    public ErrorCodeException(ErrorCode errorCode) {
        NagaUtils.checkNotNull(errorCode);
        this.errorCode = errorCode;
    }
}
