/*
 * Public, mutable fields with no validation; any int is accepted for row, col and id.
 */
package com.daltedex.module_pixelpaint.bean;

/**
 * One painted cell in record.txt: its position and the colour index painted into it.
 */
public class RecordBaseItem {
    public int row, col;
    public int id;

    public RecordBaseItem(int row, int col, int id) {
        this.row = row;
        this.col = col;
        this.id = id;
    }
}
