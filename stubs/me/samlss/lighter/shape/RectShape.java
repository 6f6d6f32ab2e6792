// Stand-in for the Lighter library (me.samlss:lighter): a rounded-rectangle highlight outline.
package me.samlss.lighter.shape;

public class RectShape extends LighterShape {
    private final float xRadius;
    private final float yRadius;

    public RectShape(float xRadius, float yRadius, float blurRadius) {
        super(blurRadius);
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }
}
