package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * A tap on the prompt's body: the listener hears of the click on the prompt's app, and the prompt
 * goes away.
 */
public class MainPartClickListener implements View.OnClickListener {
    public final AppPromptView view;

    public MainPartClickListener(AppPromptView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onAdClick(view.config);
        }
        view.hideAndRemove();
    }
}
