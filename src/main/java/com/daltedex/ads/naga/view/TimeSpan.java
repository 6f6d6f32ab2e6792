/*
 * Pairs a start and an end value; nothing checks their order.
 */
package com.daltedex.ads.naga.view;

public class TimeSpan {

    public long start;

    public long end;

    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
