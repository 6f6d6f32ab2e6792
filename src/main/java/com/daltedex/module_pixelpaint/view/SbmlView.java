/*
 * A compound view that inflates item_sbml into itself and shows a count in one text view, hiding
 * the number when the count is zero or less.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class SbmlView extends ConstraintLayout {
    TextView haveSbmlNumber;
    Context mContext;

    public SbmlView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public SbmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout directly to this view.
        View view = inflate(mContext, R.layout.item_sbml, this);
        haveSbmlNumber = view.findViewById(R.id.sbml_number);
    }


    /**
     * The text is set even when the count is zero or less. INVISIBLE then hides it while keeping
     * its space in the layout.
     */
    public void setSbmlNumber(int number) {
        haveSbmlNumber.setText(String.valueOf(number));
        if (number <= 0) {
            haveSbmlNumber.setVisibility(INVISIBLE);
        } else {
            haveSbmlNumber.setVisibility(VISIBLE);
        }

    }
}
