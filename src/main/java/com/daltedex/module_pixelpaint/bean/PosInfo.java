/*
 * Grid cell position together with horizontal and vertical coverage ratios.
 */
package com.daltedex.module_pixelpaint.bean;

public class PosInfo {
    public int row;
    public int col;
    public float coverRateX;//与屏幕宽度的百分比
    public float coverRateY;
}
