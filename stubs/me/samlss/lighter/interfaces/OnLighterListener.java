// Stand-in for Lighter's (me.samlss:lighter) show/dismiss listener, not served here.
package me.samlss.lighter.interfaces;

public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
