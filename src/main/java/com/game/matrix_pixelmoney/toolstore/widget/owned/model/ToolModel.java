package com.game.matrix_pixelmoney.toolstore.widget.owned.model;

/**
 * One owned prop in the tool store's grid: its type, its icon and how many the user holds.
 */
public class ToolModel {
    private final int type;
    private final int imageRes;
    private final int count;

    public ToolModel(int type, int imageRes, int count) {
        this.type = type;
        this.imageRes = imageRes;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getCount() {
        return count;
    }
}
