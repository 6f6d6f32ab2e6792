// Stand-in for the Lighter library (me.samlss:lighter): a circular highlight outline.
package me.samlss.lighter.shape;

public class CircleShape extends LighterShape {
    public CircleShape(float blurRadius) {
        super(blurRadius);
    }
}
