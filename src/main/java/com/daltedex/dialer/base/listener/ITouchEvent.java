/*
 * Callback contract with one no-argument method, invoked when a touch event happens.
 */
package com.daltedex.dialer.base.listener;

public interface ITouchEvent {
    public void onTouchEvent();
}
