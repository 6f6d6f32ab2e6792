/*
 * Immutable pair of a prop type and how many of it are held. Both values are set once in the
 * constructor and have no setters.
 */
package com.daltedex.module_pixelpaint.bean;

/**
 * A count of one prop type (0 to 5, as GameProps numbers them).
 */
public class GamePropBean {
    private int propType;
    private int count;

    public GamePropBean(int propType, int count) {
        this.propType = propType;
        this.count = count;
    }

    public int getPropType() {
        return propType;
    }

    public int getCount() {
        return count;
    }
}
