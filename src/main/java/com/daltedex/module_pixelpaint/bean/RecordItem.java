/*
 * Groups RecordBaseItem entries under one selected flag; the constructor keeps the caller's list
 * reference instead of copying it.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;

public class RecordItem {
    public ArrayList<RecordBaseItem> recordBaseItems;
    public boolean selected;

    public RecordItem(ArrayList<RecordBaseItem> recordBaseItems, boolean selected) {
        this.recordBaseItems = recordBaseItems;
        this.selected = selected;
    }
}
