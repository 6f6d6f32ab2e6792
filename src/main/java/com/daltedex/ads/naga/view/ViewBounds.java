/*
 * Plain holder for four edge coordinates plus a gravity value.
 */
package com.daltedex.ads.naga.view;

public class ViewBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int gravity;
}
