package com.daltedex.ads.naga.view;

/**
 * Each state callback carries an alert flag.
 */
public interface StateListener {
    void onStateB(boolean alert);

    void onStateC(boolean alert);

    void onStateD(boolean alert);
}
