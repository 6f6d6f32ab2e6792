/*
 * Grid cell whose current id starts equal to its original id and is unselected; only code in the
 * bean package can construct one.
 */
package com.daltedex.module_pixelpaint.bean;

public class Pixel {
    public int id;
    public int curId;
    public boolean selected;

    Pixel (int id) {
        this.id = id;
        curId = id;
        selected = false;
    }
}
