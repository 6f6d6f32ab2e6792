/*
 * Reads its helper once in onCreate and fills the title, description and media from the helper's
 * AD. It wires a tap on the container to the helper's click and reports exposure as soon as the
 * views are set. The close button and the back key share one gate, the button's enabled state,
 * which the countdown turns off and then back on. onDestroy stops the timer, removes the map entry
 * and destroys the helper, so each key serves a single display.
 */
package com.daltedex.module_pixelpaint.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Full-screen host for an info-flow ad fetched by InfoFlowAdHelper.startInfoFlowAd. The helper is
 * found in Constants.mInfoFlowAdMap under the "key" extra; its ad is shown as a feed video or as
 * an image, with click and expose reported through the helper. With EXTRA_NEED_COUNTDOWN the close
 * button only works after a short countdown.
 */
public class InfoFlowAdActivity extends BaseActivity {

    public static final String EXTRA_NEED_COUNTDOWN = "extra_need_countdown";
    /**
     * Length of the close countdown; the timer ticks once per second.
     */
    private static final int COUNTDOWN_SECONDS = 3;

    private String mKey;
    private InfoFlowAdHelper mHelper;
    private TextView mClose;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_fix_activity_info_flow_ad);
        // mKey is kept even when the screen closes early, so onDestroy still removes its map
        // entry.
        mKey = getIntent().getStringExtra("key");
        Object helper = mKey == null ? null : Constants.mInfoFlowAdMap.get(mKey);
        // Without a helper or its ad there is nothing to show, so the screen closes at once.
        if (!(helper instanceof InfoFlowAdHelper) || ((InfoFlowAdHelper) helper).getAd() == null) {
            finish();
            return;
        }
        mHelper = (InfoFlowAdHelper) helper;
        mClose = findViewById(R.id.ad_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showAd(mHelper.getAd());
        if (getIntent().getBooleanExtra(EXTRA_NEED_COUNTDOWN, false)) {
            startCountdown();
        }
    }

    private void showAd(final AD ad) {
        final View container = findViewById(R.id.ad_container);
        FrameLayout adVideo = findViewById(R.id.ad_video);
        ImageView adImage = findViewById(R.id.ad_image);
        ((TextView) findViewById(R.id.ad_title)).setText(ad.getTitle());
        ((TextView) findViewById(R.id.ad_text)).setText(ad.getDesc());
        // Same split as the helper: a type 1 feed ad brings its own video view, others an image.
        if (ad.getRaw() instanceof TTFeedAd && ad.getType() == 1) {
            View adView = ((TTFeedAd) ad.getRaw()).getAdView();
            // Adding a view that still has a parent makes addView throw IllegalStateException, so
            // the view is detached from its old parent first.
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            // Clears any earlier child so the container holds only this ad's view.
            adVideo.removeAllViews();
            adVideo.addView(adView);
            adVideo.setVisibility(View.VISIBLE);
        } else {
            adImage.setVisibility(View.VISIBLE);
            // Glide loads the image url asynchronously into the view.
            Glide.with(this).load(ad.getImageUrl()).into(adImage);
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.click(container, ad);
            }
        });
        // Exposure is reported straight after the views are filled, during onCreate.
        mHelper.expose(container, ad);
    }

    /**
     * The close button shows the seconds left and ignores taps until the countdown ends.
     */
    private void startCountdown() {
        mClose.setEnabled(false);
        mClose.setText(String.valueOf(COUNTDOWN_SECONDS));
        mTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 2,400 ms left shows "3", and both 1,000 ms and 999 ms show "1".
                mClose.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enabling the button also lets back presses through again, since onBackPressed
                // checks this state.
                mClose.setEnabled(true);
                mClose.setText(R.string.pp_fix_ad_close);
            }
        };
        mTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Back is held off while the close countdown runs.
        if (mClose != null && !mClose.isEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mKey != null) {
            // Runs even when onCreate closed the screen early, dropping the entry for this key.
            Constants.mInfoFlowAdMap.remove(mKey);
        }
        if (mHelper != null) {
            mHelper.onDestroy();
        }
    }
}
