package com.daltedex.ads.naga.view;

import android.app.Activity;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;

/**
 * A loaded rewarded video. It plays full screen in InterstitialActivity; once the video may be
 * skipped (or has ended) the reward is asked of the reward server, and the listener hears the
 * answer.
 */
public class RewardedAd extends AdBase implements RewardedVideoAd {
    public final Holder view = new Holder();
    public boolean showing;
    public long startTime;

    public RewardedAd(TrackingSession session) {
        super(session);
    }

    @Override
    public void setAdListener(AdListener listener) {
        view.callbacks.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        if (activity == null || showing) {
            return;
        }
        showing = true;
        startTime = System.currentTimeMillis();
        view.reporter = new RewardReporter(activity.getApplicationContext(), view.callbacks);
        InterstitialActivity.launch(activity, session);
    }

    /**
     * Relays the activity's events to the rewarded-video listener and asks for the reward once.
     */
    public class Holder extends AdHolder implements VideoPlaybackController {
        public final AdCallbackHolder callbacks = new AdCallbackHolder();
        public RewardReporter reporter;
        public boolean rewardRequested;

        public Holder() {
            adListener = new InterstitialAd.AdListener() {
                @Override
                public void onAdExposed() {
                    callbacks.onAdExposure();
                }

                @Override
                public void onAdClicked() {
                    callbacks.onAdClick();
                }

                @Override
                public void onAdDismiss() {
                    if (callbacks.listener != null) {
                        callbacks.listener.onAdDismiss();
                    }
                }
            };
        }

        @Override
        public void notifyError(ErrorCode error) {
            callbacks.onError(error);
        }

        @Override
        public void onEndCard(boolean playAudio) {
            onSkip(playAudio);
        }

        @Override
        public void onSkip(boolean playAudio) {
            if (!rewardRequested && reporter != null) {
                rewardRequested = true;
                reporter.reportReward(session, startTime);
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
