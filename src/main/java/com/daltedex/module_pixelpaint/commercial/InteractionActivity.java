/*
 * Shows an interaction ad for a tu read from the intent, using InteractionWrapper. The activity
 * closes itself when there is no network, or when fetching the control data, fetching the ad or
 * loading its image fails.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.commercial.strategy.model.AbsInterAdCall;
import com.daltedex.dialer.commercial.strategy.wrapper.InteractionWrapper;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.NetworkUtil;

public class InteractionActivity extends BaseActivity {

    public static final String EXTRA_AD_TU = "extra_ad_tu";
    
    private int mTu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction);
        // Falls back to Constants.AD_BACKUP_INTERACTION_AD when the intent carries no tu.
        mTu = getIntent().getIntExtra(EXTRA_AD_TU, Constants.AD_BACKUP_INTERACTION_AD);
        initInteractionAd();
    }

    private void initInteractionAd() {
        // When offline, the activity closes at once instead of attempting a fetch that cannot
        // succeed.
        if (!NetworkUtil.isConnected(this)) {
            finish();
            return;
        }

        InteractionWrapper interactionWrapper = new InteractionWrapper(this);
        // Each failure callback finishes the activity after the base handling runs. Show and click
        // only defer to the base handlers, and onInterShowNative does nothing.
        interactionWrapper.setTu(mTu).initView(new AbsInterAdCall() {
            @Override
            public void onInterAdShow(TTNativeAd ttNativeAd) {
                super.onInterAdShow(ttNativeAd);
            }

            @Override
            public void onInterAdClick(TTNativeAd ttNativeAd) {
                super.onInterAdClick(ttNativeAd);
            }

            @Override
            public void onInterAdImageFail(Exception exception) {
                super.onInterAdImageFail(exception);
                finish();
            }

            @Override
            public void onInterFetchADError(Throwable throwable) {
                super.onInterFetchADError(throwable);
                finish();
            }

            @Override
            public void onInterFetchCSError(Throwable throwable) {
                super.onInterFetchCSError(throwable);
                finish();
            }

            @Override
            public void onInterShowNative() {

            }

        });
    }
}
