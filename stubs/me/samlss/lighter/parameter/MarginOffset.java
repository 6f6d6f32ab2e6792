// Stand-in for the Lighter library (me.samlss:lighter): a tip view's margins from its highlight.
package me.samlss.lighter.parameter;

public class MarginOffset {
    private final int leftOffset;
    private final int rightOffset;
    private final int topOffset;
    private final int bottomOffset;

    public MarginOffset() {
        this(0, 0, 0, 0);
    }

    public MarginOffset(float leftOffset, float rightOffset, float topOffset, float bottomOffset) {
        this.leftOffset = (int) leftOffset;
        this.rightOffset = (int) rightOffset;
        this.topOffset = (int) topOffset;
        this.bottomOffset = (int) bottomOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
}
