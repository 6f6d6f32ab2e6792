/*
 * Immutable event carrying the index of the tab page that became current.
 */
package com.daltedex.smartdialer.rxbus;

/**
 * Posted on the bus when the main screen's tab page changes.
 */
public class TPDTabPageChangeEvent {
    public final int position;

    public TPDTabPageChangeEvent(int position) {
        this.position = position;
    }
}
