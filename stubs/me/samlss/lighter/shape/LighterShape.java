// Stand-in for the Lighter library (me.samlss:lighter): the outline drawn round a highlighted view.
package me.samlss.lighter.shape;

public abstract class LighterShape {
    /**
     * Nothing in this stub reads the blur radius or draws a shape, unlike Lighter, which draws its
     * highlight in the given shape with this blur.
     */
    protected final float blurRadius;

    protected LighterShape(float blurRadius) {
        this.blurRadius = blurRadius;
    }
}
