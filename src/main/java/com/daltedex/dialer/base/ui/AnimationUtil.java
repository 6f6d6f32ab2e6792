/*
 * Shows and removes a GIF loading overlay inside a ViewGroup, and provides no-op animation
 * listener adapters. showV6LoadingAnimation inflates base_loading_view into the group and puts the
 * GIF in it via showLoading. hideV6LoadingAnimation stops and detaches the GIF via hideLoading,
 * then removes the view. The only state is whether a base_loading_view child exists, so a second
 * show does nothing and a hide without a show does nothing.
 */
package com.daltedex.dialer.base.ui;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.daltedex.dialer.base.baseutil.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.FileNotFoundException;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

public class AnimationUtil {
    public static void showV6LoadingAnimation(ViewGroup viewGroup) {
        // 防止两次调用显示两个loading view
        if (viewGroup == null) {
            return;
        }
        if (viewGroup.findViewById(R.id.base_loading_view) != null) {
            return;
        }
        // Passing viewGroup as the root attaches the inflated layout at once, which is why the
        // next findViewById can find the GIF view.
        View.inflate(viewGroup.getContext(), R.layout.base_loading_view, viewGroup);
        showLoading((GifImageView) viewGroup.findViewById(R.id.base_loading_anim));
    }

    public static void hideV6LoadingAnimation(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        View loadingView = viewGroup.findViewById(R.id.base_loading_view);
        if (loadingView != null) {
            // The GIF is stopped and detached before its container is removed from the group.
            hideLoading((GifImageView) loadingView.findViewById(R.id.base_loading_anim));
            viewGroup.removeView(loadingView);
        }
    }

    public static void showLoading(GifImageView gifImageView) {
        if (gifImageView == null) {
            return;
        }
        try {
            Context context = gifImageView.getContext();
            // The raw resource is decoded again on each call. A missing resource is posted to the
            // crash reporter, other IO errors are ignored, and in both cases the image stays
            // unchanged.
            GifDrawableBuilder gifDrawable = new GifDrawableBuilder().from(context.getResources(), R.raw.loading_animation);
            gifImageView.setImageDrawable(gifDrawable.build());
        } catch (FileNotFoundException e) {
            CrashReport.postCatchedException(e);
        } catch (IOException io) {
        }
    }

    public static void hideLoading(GifImageView gifImageView) {
        // Returns early when the current drawable is not a GifDrawable, including when it is null.
        if (gifImageView == null || !(gifImageView.getDrawable() instanceof GifDrawable)) {
            return;
        }

        GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        // The drawable is detached whether or not it was running.
        gifImageView.setImageDrawable(null);
    }

    /**
     * Empty callbacks so subclasses override only the ones they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Same pattern for Animator, covering all four of its callbacks.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
