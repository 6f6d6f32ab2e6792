package com.daltedex.ads.naga.view;

public class SdkException extends Exception {

    /**
     * Creates a new {@code SdkException}.
     *
     * @param message the human-readable message
     */
    public SdkException(String message) {
        // Every message ends with a fixed version suffix, e.g. "Load failed. Version: 0.6.3".
        super(message + ". Version: 0.6.3");
    }

    /**
     * Creates a new {@code SdkException}.
     * @param message the human-readable message
     * @param throwable exception to wrap
     */
    public SdkException(String message, Throwable throwable) {
        super(message + ". Version: 0.6.3", throwable);
    }
}
