/*
 * Builds the overlay drawn over a video: a centered play button, a centered loading spinner, a 1
 * dp progress line on the bottom edge, and a hidden bottom bar with the ad logos and sound icons.
 * Views that come in pairs share one spot, so showing one and hiding the other swaps the image
 * without moving anything. The setters flip those pairs and then report the new state to an
 * optional listener.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class VideoControlsLayout extends RelativeLayout {
    public Context context;
    public RelativeLayout bottomBar;
    public ImageView adLogo;
    public ImageView adLogoAlt;
    public ImageView cornerLogo;
    public ImageView cornerLogoAlt;
    public ImageView playButton;
    public ImageView audioOnIcon;
    public ImageView audioOffIcon;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    /**
     * Optional; each notifier checks it for null before calling it.
     */
    public StateListener listener;

    public VideoControlsLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs once from the constructor; calling it again would create and add a second full set of
     * views.
     */
    public void initViews(Context context) {
        this.context = context;
        this.playButton = new ImageView(context);
        // The play button and the bottom bar start hidden, while the loading spinner starts
        // visible.
        playButton.setVisibility(GONE);
        this.bottomBar = new RelativeLayout(context);
        bottomBar.setVisibility(GONE);

        this.adLogo = new ImageView(context);
        this.adLogoAlt = new ImageView(context);
        this.audioOffIcon = new ImageView(context);
        this.audioOnIcon = new ImageView(context);
        this.cornerLogo = new ImageView(context);
        this.cornerLogoAlt = new ImageView(context);
        // 设置进度条
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100 the progress value is a percentage, for example 45 fills 45
        // percent of the bar.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setBackgroundColor(Color.GRAY);
        // Wrapping a red fill in a ClipDrawable lets the bar's level reveal only a part of it from
        // the start edge, over the gray background.
        Drawable draw = new ClipDrawable(
                new ColorDrawable(Color.RED),
                Gravity.START,
                ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(draw);
        progressBar.setVisibility(GONE);

        // 加载进度条
        this.loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(VISIBLE);

        // One logo bitmap is fetched once and shared by all four logo views.
        Bitmap adLogoBitmap = AdIcon.AD_LOGO.getBitmap();
        playButton.setImageBitmap(AdIcon.PLAY_BUTTON.getBitmap());
        adLogo.setImageBitmap(adLogoBitmap);
        adLogoAlt.setImageBitmap(adLogoBitmap);
        audioOnIcon.setImageBitmap(AdIcon.AUDIO_MUTED_ON.getBitmap());
        audioOffIcon.setImageBitmap(AdIcon.AUDIO_MUTED_OFF.getBitmap());
        cornerLogoAlt.setImageBitmap(adLogoBitmap);
        cornerLogo.setImageBitmap(adLogoBitmap);

        {
            LayoutParams bottomBarLayoutParams = new LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(bottomBar, bottomBarLayoutParams);

            // Zero dp gives 0 px, so the logos sit flush with the bar's corners.
            int iconMargin = NagaUtils.dipToPixelsRounded(0.0f, context);
            // Play button
            {
                int bigIconHeight = NagaUtils.dipToPixelsRounded(40.0f, context);
                LayoutParams playButtonLayoutParams = new LayoutParams(
                        bigIconHeight,
                        bigIconHeight);
                // Added to this layout rather than the bottom bar, so the button stays centered
                // over the whole video even while the bar is hidden.
                playButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(playButton, playButtonLayoutParams);
            }

            int iconHeight = NagaUtils.dipToPixelsRounded(30.0f, context);
            // Ad Logo
            {
                LayoutParams arrowButtonLayoutParams = new LayoutParams(
                        iconHeight,
                        iconHeight);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                arrowButtonLayoutParams.leftMargin = iconMargin;
                arrowButtonLayoutParams.bottomMargin = iconMargin;
                // Both logos get the same params object and so overlap exactly; setLogoHidden
                // decides which one shows.
                bottomBar.addView(adLogo, arrowButtonLayoutParams);
                bottomBar.addView(adLogoAlt, arrowButtonLayoutParams);
            }

            // Corner Logo
            {
                LayoutParams arrowButtonLayoutParams = new LayoutParams(
                        iconHeight,
                        iconHeight);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowButtonLayoutParams.rightMargin = iconMargin;
                arrowButtonLayoutParams.bottomMargin = iconMargin;
                bottomBar.addView(cornerLogo, arrowButtonLayoutParams);
                bottomBar.addView(cornerLogoAlt, arrowButtonLayoutParams);
            }

            // Audio On/Off icon
            {
                LayoutParams arrowButtonLayoutParams = new LayoutParams(
                        iconHeight,
                        iconHeight);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A 30 dp right margin equals the 30 dp icon width, so with the corner logo's zero
                // margin the sound icons sit directly to its left.
                arrowButtonLayoutParams.rightMargin = NagaUtils.dipToPixelsRounded(30.0f, context);
                arrowButtonLayoutParams.bottomMargin = iconMargin;
                bottomBar.addView(audioOffIcon, arrowButtonLayoutParams);
                bottomBar.addView(audioOnIcon, arrowButtonLayoutParams);
            }

            {
                int progressHeight = NagaUtils.dipToPixelsRounded(1.0f, context);
                LayoutParams progressLayoutParams = new LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        progressHeight);
                progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Added after the bottom bar, so the 1 dp line is drawn over it along the same
                // bottom edge.
                addView(progressBar, progressLayoutParams);
            }

            {
                LayoutParams loadingLayoutParams = new LayoutParams(
                        iconHeight,
                        iconHeight);
                loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The spinner uses the 30 dp icon size and is centered like the play button.
                addView(loadingBar, loadingLayoutParams);
            }
        }
    }

    public void notifyPlayChanged(boolean isPlay) {
        if (listener != null) {
            listener.onPlayChanged(isPlay);
        }
    }

    public void setAudioMuted(boolean mute) {
        // Muting shows audioOffIcon and hides audioOnIcon, and unmuting does the reverse, so
        // exactly one of the pair is visible afterwards.
        audioOnIcon.setVisibility(mute ? GONE : VISIBLE);
        audioOffIcon.setVisibility(mute ? VISIBLE : GONE);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    public void setLogoHidden(boolean hidden) {
        // Hiding swaps adLogo for adLogoAlt rather than removing both; the two carry the same
        // bitmap at the same position.
        adLogo.setVisibility(hidden ? GONE : VISIBLE);
        adLogoAlt.setVisibility(hidden ? VISIBLE : GONE);
        if (listener != null) {
            listener.onLogoHiddenChanged(hidden);
        }
    }
}
