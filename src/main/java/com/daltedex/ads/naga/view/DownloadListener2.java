/*
 * Callbacks for one download: start, completion, or failure with a message.
 */
package com.daltedex.ads.naga.view;

public interface DownloadListener2 {
    void onError(String message);

    void onStart();

    void onComplete();
}
