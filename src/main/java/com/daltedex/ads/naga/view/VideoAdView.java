/*
 * Lays the controls of a video ad over the player and updates them as playback goes on: an ad
 * label, a top-right label that counts down or offers to close, mute icons, a call-to-action bar
 * and a dimmed click overlay. setData must run before initViews, which reads the delays and ad
 * texts that setData stores and needs videoView already set. onCountdown turns playback time into
 * whole seconds left and, once per new second, updates the label, reveals the bar and counts
 * toward a skip. showEndCard and finishPlayback close the ad out and report to stateListener only
 * when it is a VideoPlaybackController.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;

public class VideoAdView extends BaseVideoView implements AdController {

    // label states of countdownText
    private static final int COUNTDOWN = 0;
    private static final int CLOSE = 1;
    private static final int DELAYED_CLOSE = 2;

    public VideoView2 videoView;
    public ImageView mutedIcon; // icon with the muted bitmap
    public ImageView unmutedIcon; // icon with the unmuted bitmap

    public NativeAdView touchOverlay; // an overlay to wrap touch event

    public CloseDialog endCardView; // end card view

    public RelativeLayout bottomBar; // bottom bar, to show CTA
    public CreativeController ctaHelper; // deal with cta clicks

    public TextView countdownText; // to countdown and enable close button
    public int skipTime; // countdown till the video is marked skipped, in unit seconds
    /**
     * Seconds still to wait before onCountdown marks the video skipped. It starts equal to
     * skipTime and is decremented on each new second while skipTime is positive.
     */
    public int mainDelayLeft;
    public int closeDelay; // countdown till close button appear, in unit seconds
    public int barAppearSeconds; // countdown till CTA bottom bar appear, in unit second
    public int labelState = -1; // countdownText is one of COUNTDOWN/CLOSE/DELAYED_CLOSE
    public int lastCountdown = Integer.MAX_VALUE; // last received countdown time

    /**
     * Set when markSkipped runs. Both callers check it, so onSkip is reported once.
     */
    public boolean skipped;
    public boolean finished;

    public VideoAdView(Context context) {
        super(context);
    }

    @Override
    public void setData(AdInfo adInfo) throws ErrorCodeException {
    	adData = adInfo;
		// Both skip counters start at the same value, and onCountdown later changes them
		// separately.
		skipTime = mainDelayLeft = adData.rewardInfo.skipSeconds;
		closeDelay = adData.rewardInfo.closeOption.delaySeconds;
		// The material value is in milliseconds, and integer division truncates toward zero. For
		// example, 2500 gives 2, -500 gives 0 (bar shown at once), and -1000 gives -1 (no bar at
		// all).
		barAppearSeconds = adData.material.getInt("video_bar_appear_time") / 1000;
    }

    /**
     * Puts the view in its end state: it hides the mute icons, slides the bar out, turns the label
     * into a close button, and shows the overlay above the player's placeholder.
     */
    public void showEndCard(boolean playAudio) {
        finished = true;

        mutedIcon.setVisibility(GONE);
        unmutedIcon.setVisibility(GONE);

        // Uses the same 48 by 21 dp size and top-right margins that setLabel uses for the close
        // state.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(NagaUtils.dipToPixelsRounded(48, context),
                NagaUtils.dipToPixelsRounded(21, context));
        textParams.gravity = Gravity.TOP | Gravity.END;
        textParams.setMargins(0,
                NagaUtils.dipToPixelsRounded(5, context),
                NagaUtils.dipToPixelsRounded(10, context),
                0);
        countdownText.setLayoutParams(textParams);

        // Moves the bar down by its own height over 500 ms as it is hidden; this is the reverse of
        // the slide-in in onCountdown.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        a.setDuration(500);
        bottomBar.setAnimation(a);
        bottomBar.setVisibility(View.GONE);

        // With the bar gone, the icons go back to 5 dp above the bottom edge.
        positionControls(0);

        PlaybackControl listener = stateListener;
        if (listener instanceof VideoPlaybackController) {
            ((VideoPlaybackController) listener).onEndCard(playAudio);
        }
        // Reaching the end card counts as a skip if the countdown has not already marked one.
        if (!skipped) {
            markSkipped(playAudio);
        }

        if (ctaHelper != null)
            ctaHelper.unregisterDownloadListener();
        setLabel(CLOSE, getResources().getString(R.string.__naga__close));

        touchOverlay.setVisibility(View.VISIBLE);
        // The player shows its placeholder with the progress and play button hidden, under the now
        // visible overlay.
        videoView.setPlaceHolderVisibility(true);
        videoView.getController().setProgressVisibility(false);
        videoView.getController().setPlayButtonVisibility(false);
    }

    /**
     * Releases the base view first, then the player and the overlay, each only if it exists.
     */
    @Override
    public void release() {
        super.release();
        if (videoView != null)
            videoView.release();
        if (touchOverlay != null) {
            touchOverlay.release();
        }
    }

    /**
     * Needs setData to have run and videoView to be set, since it reads closeDelay,
     * barAppearSeconds, adData.rewardInfo and videoView.getAutoPlay(). Children are added as
     * overlay, ad label, countdown label, mute icons, then bar, so later ones draw on top.
     */
    public void initViews() {
        // overlay that takes the clicks on the video
        touchOverlay = new NativeAdView(adSession ,adData,context, new EndCardListener(this));
        touchOverlay.setVisibility(GONE);
        // 0x80000000 is half-transparent black.
        touchOverlay.setBackgroundColor(0x80000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(touchOverlay, params);

        AdLabel adLabel = new AdLabel(context);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.setMargins(NagaUtils.dipToPixelsRounded(10, context),
                NagaUtils.dipToPixelsRounded(5, context),
                0,
                0);
        addView(adLabel, params);

        countdownText = new TextView(context);
        countdownText.setGravity(Gravity.CENTER);
        // Color.WHITE minus 0x7f000000 is 0x80FFFFFF, a half-transparent white.
        countdownText.setTextColor(Color.WHITE - 0x7f000000);
        // The label starts in the close state. A nonzero close delay hides it until onCountdown
        // sets a new state, which makes it visible again.
        setLabel(CLOSE, getResources().getString(R.string.__naga__close));
        addView(countdownText);
        if (closeDelay != 0) {
            countdownText.setVisibility(GONE);
        }
        countdownText.setOnClickListener(new PlayButtonClickListener(this));

        ////create video mute or unmute icon
        mutedIcon = new ImageView(context);
        unmutedIcon = new ImageView(context);
        mutedIcon.setImageBitmap(AdIcon.AUDIO_MUTED_ON.getBitmap());
        unmutedIcon.setImageBitmap(AdIcon.AUDIO_MUTED_OFF.getBitmap());
        int iconSize = NagaUtils.dipToPixelsRounded(21, context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(0,
                0,
                NagaUtils.dipToPixelsRounded(10, context),
                NagaUtils.dipToPixelsRounded(5, context));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        addView(mutedIcon, layoutParams);
        // Both icons share one layout params object in the same corner, and only one of them is
        // visible at a time.
        addView(unmutedIcon, layoutParams);
        mutedIcon.setOnClickListener(new ShowClickListener(this));
        unmutedIcon.setOnClickListener(new HideClickListener(this));
        // An auto-play value of 1 starts with the unmuted icon showing; any other value shows the
        // muted icon.
        if (videoView.getAutoPlay() == 1) {
            mutedIcon.setVisibility(GONE);
            unmutedIcon.setVisibility(VISIBLE);
        } else {
            mutedIcon.setVisibility(VISIBLE);
            unmutedIcon.setVisibility(GONE);
        }

        int border = NagaUtils.dipToPixelsRounded(10, context);
        bottomBar = new RelativeLayout(context);
        // A negative bar delay leaves the bar created but never added, and none of its contents
        // are built.
        if (barAppearSeconds >= 0) {
            bottomBar.setBackgroundColor(0xd8ffffff);
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NagaUtils.dipToPixelsRounded(80, context));
            rlp.gravity = Gravity.BOTTOM;
            addView(bottomBar, rlp);

            // A positive delay hides the bar until onCountdown reveals it. Zero shows it now and
            // lifts the mute icons by 80 dp, the bar's height.
            if (barAppearSeconds > 0)
                bottomBar.setVisibility(GONE);
            else
                positionControls(NagaUtils.dipToPixelsRounded(80, context));

            bottomBar.setOnTouchListener(new ViewTouchListener2(this));
            bottomBar.setOnClickListener(new BarClickListener(this, null));

            NagaRoundLayout iconFrame = new NagaRoundLayout(context);
            iconFrame.setId(ViewUtils.generateViewId());
            iconFrame.setRadius(NagaUtils.dipToPixelsFloat(5, context));
            ImageView iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewBinder vh = NagaUtils.createViewHelper(context);
            vh.title = adData.rewardInfo.iconUrl;
            vh.bindView(iconView);
            iconFrame.addView(iconView, new RelativeLayout.LayoutParams(NagaUtils.dipToPixelsRounded(54, context),
                    NagaUtils.dipToPixelsRounded(54, context)));
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iconParams.leftMargin = border;
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bottomBar.addView(iconFrame, iconParams);

            CtaButton offerButton = new CtaButton(context);
            offerButton.setProgressColor(0xff70b54a);
            offerButton.setProgressTextColor(0xff4c7324);
            offerButton.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xfff8a337);
            offerButton.setCornerRadius(NagaUtils.dpToPx(5f, context));
            offerButton.setId(ViewUtils.generateViewId());
            // setOnClickListener below makes the button clickable again, so it stays non-clickable
            // only when a CTA helper already exists.
            offerButton.setClickable(false);
            offerButton.setAllCaps(false);
            offerButton.setTextColor(0xfff8a337);
            offerButton.setText(adData.rewardInfo.buttonText);
            offerButton.setTextSize(15);
            offerButton.setGravity(Gravity.CENTER);
            offerButton.setPadding(NagaUtils.dipToPixelsRounded(5, context), 0, NagaUtils.dipToPixelsRounded(5, context), 0);
            offerButton.setLines(1);
            offerButton.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(NagaUtils.dipToPixelsRounded(5, context));
            drawable.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xfff8a337);
            drawable.setColor(0xffffffff);
            offerButton.setBackground(drawable);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(NagaUtils.dipToPixelsRounded(108, context),
                    NagaUtils.dipToPixelsRounded(36, context));
            buttonParams.rightMargin = border;
            buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomBar.addView(offerButton, buttonParams);
            offerButton.setOnTouchListener(new ViewTouchListener2(this));

            // The helper is created once, and this button is handed to its startDownload.
            if (ctaHelper == null) {
                offerButton.setOnClickListener(new BarClickListener(this, offerButton));
                ctaHelper = new CreativeController(context, adSession, adData);
                ctaHelper.startDownload(offerButton);
            }

            LinearLayout textFrame = new LinearLayout(context);
            textFrame.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = border;
            textParams.rightMargin = border;
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The text column fills the space between the icon and the button; these rules are why
            // both of them got generated ids.
            textParams.addRule(RelativeLayout.RIGHT_OF, iconFrame.getId());
            textParams.addRule(RelativeLayout.LEFT_OF, offerButton.getId());
            bottomBar.addView(textFrame, textParams);

            TextView title = new TextView(context);
            title.setTextColor(0xff414141);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setText(adData.rewardInfo.title);
            title.setLines(1);
            LinearLayout.LayoutParams llp = AdEventTracker.createEllipsizedParams(title, TextUtils.TruncateAt.END, 16.0f, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textFrame.addView(title, llp);

            TextView desc = new TextView(context);
            desc.setTextColor(0xff414141);
            desc.setGravity(Gravity.CENTER_VERTICAL);
            desc.setText(adData.rewardInfo.description);
            desc.setLines(1);
            llp = AdEventTracker.createEllipsizedParams(desc, TextUtils.TruncateAt.END, 12.0f, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = border;
            textFrame.addView(desc, llp);
        }

        endCardView = new CloseDialog(context, this);
    }


    /**
     * Places both mute icons at the bottom right, raised by bottomMargin plus 5 dp. A value of 80
     * dp lifts them above the bar, and 0 puts them back. Does nothing before initViews has created
     * the icons.
     */
    public final void positionControls(int bottomMargin) {
        if (mutedIcon == null || unmutedIcon == null) {
            return;
        }
        int iconSize = NagaUtils.dipToPixelsRounded(21, context);
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        bottomLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        bottomLayoutParams.setMargins(0, 0, NagaUtils.dipToPixelsRounded(10, context),
                bottomMargin + NagaUtils.dipToPixelsRounded(5, context));
        mutedIcon.setLayoutParams(bottomLayoutParams);
        unmutedIcon.setLayoutParams(bottomLayoutParams);
    }

    /**
     * Only unregisters the CTA helper's download listener; the bar's visibility is left unchanged.
     */
    public final void hideCta() {
        if (ctaHelper != null)
            ctaHelper.unregisterDownloadListener();
    }

    /**
     * Records the skip and passes enableAudio to the listener's onSkip when the listener is a
     * VideoPlaybackController.
     */
    public final void markSkipped(boolean enableAudio) {
        skipped = true;
        PlaybackControl listener = stateListener;
        if (listener instanceof VideoPlaybackController) {
            ((VideoPlaybackController) listener).onSkip(enableAudio);
        }
    }

    /**
     * Forwards type to clickAd from the base view.
     */
    public void updateTitle(String type) {
        this.clickAd(type);
    }

    /**
     * Unregisters the CTA download listener, then tells a VideoPlaybackController listener that
     * the ad is done.
     */
    public void finishPlayback() {
        hideCta();
        PlaybackControl listener = stateListener;
        if (listener instanceof VideoPlaybackController) {
            ((VideoPlaybackController) listener).onFinish();
        }
    }

    public void relayEvent(String targetType, String event) {
        trackClick(targetType, event);
    }

    /**
     * Takes the current and total playback times and treats them as milliseconds. The seconds left
     * are rounded up: total 30000 and current 12500 give 17.5, so 18. The method goes on only when
     * this is lower than the last value, so it runs at most once per second and not when time
     * moves backward.
     */
    public void onCountdown(int current, int total) {
        double density = (double) (total - current) / 1000;
        int currentSeconds = ((int) Math.ceil(density));
        if (currentSeconds >= lastCountdown) {
            return;
        }

        lastCountdown = currentSeconds;
        // start close countdown
        if (closeDelay == -1) {
            setLabel(COUNTDOWN, String.valueOf(currentSeconds));
        } else if (closeDelay == 0) {
            setLabel(CLOSE, getResources().getString(R.string.__naga__close));
        } else if (((total / 1000) > closeDelay)) {
            setLabel(DELAYED_CLOSE, String.format(getResources().getString(R.string.__naga__delay_show_close), String.valueOf(closeDelay)));
            closeDelay--;
        } else {
            setLabel(COUNTDOWN, String.valueOf(currentSeconds));
        }

        // start CTA bottom bar display countdown
        if (barAppearSeconds-- <= 0 && bottomBar.getVisibility() != VISIBLE) {
            bottomBar.setVisibility(VISIBLE);
            // Slides the bar up from one bar height below its place over 500 ms, then lifts the
            // mute icons above it.
            final TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            a.setDuration(500);
            bottomBar.setAnimation(a);
            positionControls(NagaUtils.dipToPixelsRounded(80, context));
        }

        // start skip video countdown
        if (skipTime > 0) {
            // A video no longer than skipTime seconds clears skipTime and is never skipped here.
            // Otherwise mainDelayLeft counts down, so with skipTime 5 on a 30 s video the sixth
            // new second marks the skip.
            if ((total / 1000) <= skipTime) {
                skipTime = 0;
            } else if (mainDelayLeft-- <= 0 && !skipped) {
                markSkipped(true);
            }
        }
    }

    /**
     * Restyles the label only when its state changes. labelState starts at -1, so the first call
     * always builds it, and a call with the same state only swaps the text. Close is a 48 by 21 dp
     * rounded box, delayed close is a 96 dp wide box, and countdown is a 21 dp circle, all at the
     * top right.
     */
    public final void setLabel(int type, String text) {
        if (countdownText == null)
            return;
        if (labelState == type) {
            countdownText.setText(text);
            return;
        }
        labelState = type;
        FrameLayout.LayoutParams textParams;
        GradientDrawable gDrawable;

        if (type == CLOSE) {
            gDrawable = new GradientDrawable();
            gDrawable.setCornerRadius(NagaUtils.dipToPixelsRounded(10, context));
            gDrawable.setShape(GradientDrawable.RECTANGLE);
            gDrawable.setColor(0x80383838);
            textParams = new FrameLayout.LayoutParams(NagaUtils.dipToPixelsRounded(48, context),
                    NagaUtils.dipToPixelsRounded(21, context));
        } else if (type == DELAYED_CLOSE) {
            gDrawable = new GradientDrawable();
            gDrawable.setCornerRadius(NagaUtils.dipToPixelsRounded(10, context));
            gDrawable.setShape(GradientDrawable.RECTANGLE);
            gDrawable.setColor(0x80383838);
            textParams = new FrameLayout.LayoutParams(NagaUtils.dipToPixelsRounded(96, context),
                    NagaUtils.dipToPixelsRounded(21, context));
        } else {
            gDrawable = new GradientDrawable();
            gDrawable.setShape(GradientDrawable.OVAL);
            gDrawable.setColor(0x80383838);
            textParams = new FrameLayout.LayoutParams(NagaUtils.dipToPixelsRounded(21, context),
                    NagaUtils.dipToPixelsRounded(21, context));
        }
        textParams.gravity = Gravity.TOP | Gravity.END;
        textParams.setMargins(0,
                NagaUtils.dipToPixelsRounded(5, context),
                NagaUtils.dipToPixelsRounded(10, context),
                0);
        countdownText.setLayoutParams(textParams);
        // Each state change also makes the label visible, which undoes the hiding done in
        // initViews for a nonzero close delay.
        countdownText.setVisibility(VISIBLE);
        countdownText.setBackground(gDrawable);
        countdownText.setText(text);
    }

    /** Mutes or unmutes the video and shows the matching icon. */
    @Override
    public void handleClick(boolean mute) {
        ((PlayerBase) videoView.getPlayer()).setMuted(mute);
        // Exactly one icon shows: muting shows unmutedIcon, and unmuting shows mutedIcon.
        mutedIcon.setVisibility(mute ? GONE : VISIBLE);
        unmutedIcon.setVisibility(mute ? VISIBLE : GONE);
    }

    /** Shows or hides the bar under the video. */
    @Override
    public void setExpanded(boolean expanded) {
        // Does nothing before initViews has run. With a negative bar delay the bar is not
        // attached, so the change has no visible effect.
        if (bottomBar != null) {
            bottomBar.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    /** The close dialog was answered: a close before the end reports close type 0 and ends. */
    public void notifyDismissed(boolean rewarded) {
        // When rewarded is true, no close is reported; both cases end through finishPlayback.
        if (!rewarded) {
            AdEventReporter.getInstance().reportCloseEvent(0, adSession);
        }
        finishPlayback();
    }
}
