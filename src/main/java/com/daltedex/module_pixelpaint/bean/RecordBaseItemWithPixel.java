/*
 * Pairs a grid position and an id with the Pixel at that cell, all set once through the
 * constructor.
 */
package com.daltedex.module_pixelpaint.bean;

public class RecordBaseItemWithPixel {
    public int row, col;
    public int id;
    public Pixel pixel;

    public RecordBaseItemWithPixel (int row, int col, int id, Pixel pixel) {
        this.row = row;
        this.col = col;
        this.id = id;
        this.pixel = pixel;
    }
}
