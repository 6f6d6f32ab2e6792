/*
 * Receives an AdContainer on success or an ErrorCode on failure.
 */
package com.daltedex.ads.naga.view;

public interface LoadCallback {
    void onSuccess(AdContainer adContainer);

    void onError(ErrorCode errorCode);
}
