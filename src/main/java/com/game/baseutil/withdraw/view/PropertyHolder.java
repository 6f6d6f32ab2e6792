/*
 * Row holder that shows one PropertyDetailCell's title, time and signed amount, colored by sign.
 */
package com.game.baseutil.withdraw.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.game.baseutil.withdraw.MoneyFormatter;
import com.game.baseutil.withdraw.model.PropertyDetailCell;

public class PropertyHolder extends HolderBase {

    private final static int negativeColor = Color.parseColor("#FF5858");
    private final static int positiveColor = Color.parseColor("#47DB19");

    private TextView titleView;
    private TextView timeView;
    private TextView amountView;
    private PropertyDetailCell detail;

    public PropertyHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        timeView = itemView.findViewById(R.id.time);
        amountView = itemView.findViewById(R.id.right);
    }

    /**
     * The data must be a PropertyDetailCell, or the cast throws ClassCastException.
     */
    @Override
    public void bindHolder(Object data) {
        PropertyDetailCell cell = (PropertyDetailCell) data;
        this.detail = cell;
        titleView.setText(cell.title);
        timeView.setText(cell.time);
        // Only amounts above zero get a leading plus and the color held in negativeColor; zero and
        // below get no added sign and positiveColor. Example: amount 150 shows a plus, then
        // formatCents(150), then 元.
        if (cell.amount > 0) {
            amountView.setText(String.format("+%s元", MoneyFormatter.formatCents(cell.amount)));
            amountView.setTextColor(negativeColor);
        } else {
            amountView.setText(String.format("%s元", MoneyFormatter.formatCents(cell.amount)));
            amountView.setTextColor(positiveColor);
        }
    }
}
