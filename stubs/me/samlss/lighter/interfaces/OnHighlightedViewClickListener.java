// Stand-in for the Lighter library (me.samlss:lighter): a click inside a highlighted view's area.
package me.samlss.lighter.interfaces;

import android.view.View;

public interface OnHighlightedViewClickListener {
    void onClick(View highlightedView);
}
