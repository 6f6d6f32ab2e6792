/*
 * Click handler that has the splash view record the click, then opens the ad's click URL through
 * that same view.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {
    public final SplashView presenter;

    public ActionClickListener2(SplashView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick();
        presenter.openLink(SplashView.getAdData(presenter).rewardInfo.clickUrl);
    }
}
