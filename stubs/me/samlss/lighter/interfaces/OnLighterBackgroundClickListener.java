// Stand-in for the Lighter (me.samlss:lighter) listener of a tap on the dimmed background,
// outside the highlighted view and its tip view.
package me.samlss.lighter.interfaces;

public interface OnLighterBackgroundClickListener {
    void onClick();
}
