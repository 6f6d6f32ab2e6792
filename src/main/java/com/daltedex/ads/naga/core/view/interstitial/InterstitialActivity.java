/*
 * Shows an interstitial ad full screen in its own task. launch stores the TrackingSession in a
 * static field and starts the activity. onCreate takes that session, swaps its AdHolder for this
 * activity and builds the ad view through NagaUtils.createAd; onSuccess then lays out the view, or
 * onError finishes. Clicks, exposure and dismissal are reported to the holder's
 * InterstitialAd.AdListener, and video events are forwarded to the holder when it implements
 * VideoPlaybackController. The back key is swallowed until allowClose is called.
 */
package com.daltedex.ads.naga.core.view.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.view.AdActivityCallback;
import com.daltedex.ads.naga.view.AdContainer;
import com.daltedex.ads.naga.view.AdEventReporter;
import com.daltedex.ads.naga.view.AdEventTracker;
import com.daltedex.ads.naga.view.AdFrameLayout;
import com.daltedex.ads.naga.view.AdHolder;
import com.daltedex.ads.naga.view.AdIcon;
import com.daltedex.ads.naga.view.CloseListener;
import com.daltedex.ads.naga.view.ErrorCode;
import com.daltedex.ads.naga.view.ErrorCodeException;
import com.daltedex.ads.naga.view.LoadCallback;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.TrackingSession;
import com.daltedex.ads.naga.view.VideoPlaybackController;
import com.daltedex.ads.naga.view.ViewUtils;

public class InterstitialActivity extends AppCompatActivity implements LoadCallback, AdActivityCallback, VideoPlaybackController {
    /**
     * Hand-off slot between launch and onCreate, since the session travels through this static
     * field rather than the intent.
     */
    public static TrackingSession pendingAd;
    public TrackingSession adData;
    public AdFrameLayout adView;
    public AdHolder adCallback;

    /**
     * Set by allowClose; until then the back key does nothing.
     */
    public boolean closeAllowed;

    /**
     * Starts {@link InterstitialActivity} in a new task to show the given ad session.
     *
     * @param context context used to start the activity
     * @param ad      ad session that will display in {@link InterstitialActivity}
     */
    public static void launch(Context context, TrackingSession ad) {
        if (ad != null) {
            AdEventTracker.markTime(ad, "activity_start");
        }
        pendingAd = ad;
        Intent intent = new Intent(context, InterstitialActivity.class);
        // NEW_TASK lets a context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onAdClick() {
        if (adCallback != null) {
            InterstitialAd.AdListener listener = adCallback.adListener;
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and before any
        // content view, while the window still accepts them.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) {
            // on Android 8.0 with a higher targetSdkVersion use the non-translucent theme
            setTheme(R.style.NagaTheme_NoTranslucent);
        }
        super.onCreate(savedInstanceState);
        // Taking the session and clearing the static field together keeps a later creation from
        // picking up the same session again.
        adData = pendingAd;
        pendingAd = null;
        // The session must carry ad info and an AdHolder in adView. Otherwise the error is
        // reported and, since adCallback is still null, the activity simply finishes.
        if (adData == null || adData.adInfo == null || !(adData.adView instanceof AdHolder)) {
            ErrorCode error = ErrorCode.START_INTERSTITIAL_ERROR;
            AdEventReporter.getInstance().reportAdError(error, adData);
            finishWithError(error);
            return;
        }
        AdEventTracker.markTime(adData, "activity_create");

        adCallback = (AdHolder) adData.adView;
        // The original holder stays in adCallback for listener calls, while the session's adView
        // now refers to this activity.
        adData.adView = this;
        TrackingSession ad = adData;
        try {
            AdContainer container = NagaUtils.createAd(this, ad);
            // On success the view is laid out right away; an ErrorCodeException closes the
            // activity through onError and is reported with its code.
            onSuccess(container);
        } catch (ErrorCodeException e) {
            onError(e.errorCode);
            AdEventReporter.getInstance().reportAdError(e.errorCode, ad);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.markDestroyed();
        }
    }

    @Override
    public void onDismiss() {
        if (adCallback != null) {
            InterstitialAd.AdListener listener = adCallback.adListener;
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the ad cannot be left before closing is allowed.
            if (!closeAllowed) {
                return true;
            }
            // Once closing is allowed, back notifies the listener and finishes, and then the
            // default handling also runs.
            onDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishWithError(ErrorCode error) {
        if (adCallback != null) {
            adCallback.notifyError(error);
        }
        finish();
    }

    @Override
    public void onSuccess(final AdContainer ad) {
        adView = (AdFrameLayout) ad.getView();
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(0x80000000);
        // A closeButton of zero or less places the ad alone with match-parent size. A positive
        // value puts a close icon at the ad's right edge, with the ad 15 dp below it and the group
        // centred.
        if (adData.adInfo.config.closeButton <= 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            frameLayout.addView(adView, lp);
        } else {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            // Generated ids are needed because RelativeLayout rules refer to siblings by id.
            adView.setId(ViewUtils.generateViewId());
            ImageView closeImageView = new ImageView(this);
            closeImageView.setId(ViewUtils.generateViewId());
            closeImageView.setImageBitmap(AdIcon.NON_FULLSCREEN_CLOSE.getBitmap());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
            relativeLayout.addView(closeImageView, p);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, closeImageView.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = NagaUtils.dpToPx(15, this);
            relativeLayout.addView(adView, lp);
            FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(relativeLayout, relativeLayoutParams);
            closeImageView.setOnClickListener(new CloseListener(this));
        }
        setContentView(frameLayout);
    }

    @Override
    public void onError(ErrorCode error) {
        finishWithError(error);
    }

    @Override
    public void allowClose(boolean delayed) {
        // The delayed flag is not read; any call allows closing.
        closeAllowed = true;
    }

    @Override
    public void onAdExposure() {
        if (adCallback != null) {
            InterstitialAd.AdListener listener = adCallback.adListener;
            if (listener != null) {
                listener.onAdExposed();
            }
        }
    }

    /** Video events go on to the holder when it takes them, as a rewarded ad's holder does. */
    @Override
    public void onEndCard(boolean playAudio) {
        // Forwarded only when the holder implements the video interface; otherwise the event is
        // dropped.
        if (adCallback instanceof VideoPlaybackController) {
            ((VideoPlaybackController) adCallback).onEndCard(playAudio);
        }
    }

    @Override
    public void onSkip(boolean playAudio) {
        if (adCallback instanceof VideoPlaybackController) {
            ((VideoPlaybackController) adCallback).onSkip(playAudio);
        }
    }

    /** The video ad was closed: so is the activity. */
    @Override
    public void onFinish() {
        if (adCallback instanceof VideoPlaybackController) {
            ((VideoPlaybackController) adCallback).onFinish();
        }
        // Dismissal runs after the holder has been told, so the listener gets onAdDismiss and the
        // activity finishes.
        onDismiss();
    }
}
