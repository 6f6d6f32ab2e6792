package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * End card tap reports a click from source "endcard" and stops the call-to-action countdown.
 */
public class EndcardClickListener implements View.OnClickListener {

    public final EndCardView endCard;

    public EndcardClickListener(EndCardView endcardView) {
        endCard = endcardView;
    }

    @Override
    public void onClick(View view) {
        endCard.onAdClick("endcard");
        if (EndCardView.getRippleView(endCard) != null) {
            EndCardView.getRippleView(endCard).stopPulse();
        }
    }
}
