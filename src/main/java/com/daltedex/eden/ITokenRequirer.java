/*
 * Receives values from EdenActive: getToken calls onTokenAvailable and getRecommendChannel calls
 * onRecommendAvailable.
 */
package com.daltedex.eden;

/**
 * Receives the activation token, the recommend channel and the activation result.
 */
public interface ITokenRequirer {
    void onTokenAvailable(String token);

    void onRecommendAvailable(String channel);

    void onActivateResult(boolean success);
}
