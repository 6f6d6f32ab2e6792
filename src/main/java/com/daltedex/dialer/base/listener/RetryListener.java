/*
 * Callback contract whose single method is invoked to request that a failed action be tried again.
 */
package com.daltedex.dialer.base.listener;

public interface RetryListener {
    void retry();
}
