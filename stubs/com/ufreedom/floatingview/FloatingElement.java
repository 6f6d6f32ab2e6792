// Stand-in for the FloatingView library's element (com.ufreedom.floatingview): not served here.
// It holds what floats, where from, and how.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

public class FloatingElement {
    View anchorView;
    View targetView;
    FloatingTransition floatingTransition;
}
