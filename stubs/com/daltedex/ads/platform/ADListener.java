// Stand-in for the ad-platform SDK's listener: the callbacks that an ad's show and click call, in order.
package com.daltedex.ads.platform;

public interface ADListener {
    void onADReady();

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onADError(String msg);

    void onADTimeOver();
}
