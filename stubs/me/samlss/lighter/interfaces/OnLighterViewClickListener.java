// Stand-in for the Lighter library (me.samlss:lighter): a click on the overlay or its tip views.
package me.samlss.lighter.interfaces;

import android.view.View;

public interface OnLighterViewClickListener {
    void onClick(View view);
}
