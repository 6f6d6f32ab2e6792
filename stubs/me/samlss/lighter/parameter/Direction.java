// Stand-in for the Lighter library (me.samlss:lighter): where a tip view sits beside its highlight.
package me.samlss.lighter.parameter;

public class Direction {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;

    private Direction() {
    }
}
