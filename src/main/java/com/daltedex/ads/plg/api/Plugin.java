/*
 * Single entry point into a plug-in: one string message per call and no return value.
 */
package com.daltedex.ads.plg.api;

/**
 * A plug-in that the SDK loads at run time; messages such as "call" are posted to it.
 */
public interface Plugin {
    void postMessage(String message);
}
