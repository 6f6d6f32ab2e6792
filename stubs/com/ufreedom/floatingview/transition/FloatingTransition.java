// Stand-in for the FloatingView library's transition (com.ufreedom.floatingview): not served here.
package com.ufreedom.floatingview.transition;

import android.view.View;

public interface FloatingTransition {
    /** Animates the floating view and runs onEnd when it is done. */
    void applyFloating(View view, Runnable onEnd);
}
