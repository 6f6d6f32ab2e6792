/*
 * Displays a dismissible prompt for a downloaded app inside an activity. attach() stores the
 * entry, callbacks and container, inflates the layout and fades it in; attaching to a window
 * schedules the timeout and show tasks and reports exposure. Detaching reports dismissal, and
 * reset() cancels the tasks and clears activity, config, listener and container, which is what
 * isAttached() reads. config must be set before initViews() and onAttachedToWindow() run, since
 * both read it.
 */
package com.daltedex.ads.naga.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.R;

/**
 * Base for in-app prompt overlays; subclasses supply the layout, which must contain closeBtn,
 * mainPart and appIconImg views.
 */
@SuppressLint("ViewConstructor")
public abstract class AppPromptView extends FrameLayout {
    public abstract int getLayoutId();
    public ApkEntry config;
    public Activity activity;
    public ViewGroup container;

    public ImageView closeButton;
    public View mainPart;
    public PromptCallbacks listener;

    /**
     * Bound to the main looper, so the timeout and show tasks run on the UI thread whatever thread
     * schedules them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both tasks are created once per view and reused, which lets reset() cancel them by identity
     * with removeCallbacks.
     */
    public Runnable timeoutTask = new TimeoutRunnable(this);

    public Runnable showTask = new ShowViewRunnable(this);

    public AppPromptView(Context context) {
        super(context);
    }

    /**
     * onAdExposure is called from onAttachedToWindow and onDismiss from onDetachedFromWindow;
     * onClose and onAdClick are not called anywhere in this class.
     */
    public interface PromptCallbacks {
        void onClose();
        void onAdClick(ApkEntry information);
        void onDismiss();
        void onAdExposure();
    }

    /**
     * Returns true when already detached or removal succeeded, false only if the window manager
     * threw.
     */
    public boolean removeFromWindow() {
        // A null activity means reset() has already run, so there is nothing to remove.
        if (!isAttached()) return true;
        try {
            activity.getWindowManager().removeViewImmediate(this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Failures while adding the overlay are swallowed, so a prompt that cannot be added is simply
     * not shown.
     */
    public void show() {
        try {
            NagaUtils.addOverlayView(activity, this, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Attachment is tracked through the activity reference, which reset() clears on detach.
     */
    public final boolean isAttached(){
        return activity != null;
    }

    public void initViews() {
        // Clears any previous inflation so repeated calls do not stack layouts.
        removeAllViews();
        // Inflates with this FrameLayout as the root, so the layout's views become direct children
        // of the prompt.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new CloseClickListener2(this));
        mainPart = findViewById(R.id.mainPart);
        mainPart.setOnClickListener(new MainPartClickListener(this));

        ImageView appIco = findViewById(R.id.appIconImg);
        // Reads config.icon, so config must be non-null here; a null icon just leaves the image
        // empty.
        appIco.setImageBitmap(config.icon);
    }

    public void removeFromParent() {
        // container is null after reset(), which makes this a no-op once the view has been
        // detached.
        if (container != null) {
            // Hiding the container reverses the VISIBLE that attach() set on it.
            container.setVisibility(View.GONE);
            container.removeView(this);
        }
    }

    /**
     * Window removal runs first; the detach it triggers calls reset(), after which
     * removeFromParent() is a no-op because container is null.
     */
    public void hideAndRemove() {
        removeFromWindow();
        removeFromParent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a duration of -1 schedules no timeout
        if (config.duration != -1) {
            // The delay is in milliseconds, the same unit as closeWaitTime; e.g. duration 3000
            // fires timeoutTask three seconds after attach.
            handler.postDelayed(timeoutTask, config.duration);
        }
        // The show task runs only if its delay is shorter than the timeout, e.g. delay 500 with
        // duration 3000 runs it; with duration -1 there is no timeout, so it always runs.
        if (config.duration == -1 || config.closeWaitTime < config.duration){
            // A zero delay shows synchronously instead of waiting for the next message loop pass.
            if (config.closeWaitTime == 0){
                showTask.run();
            } else {
                handler.postDelayed(showTask, config.closeWaitTime);
            }
        }
        // Reported once per window attach; after a detach reset() has cleared the listener, so a
        // later re-add reports nothing unless attach() sets it again.
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is notified before reset() clears it.
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDismiss();
        }
        reset();
    }

    /**
     * Cancels pending timeout and show tasks so they cannot fire on a detached view, then drops
     * all references.
     */
    public void reset() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(showTask);
        activity = null;
        config = null;
        listener = null;
        container = null;
    }

    /**
     * Looks the observer up on the activity's decor view, where the listener must have been added
     * for removal to take effect; a missing window or observer leaves the listener in place.
     */
    public final void removeLayoutListener(Activity act, ViewTreeObserver.OnGlobalLayoutListener listener) {
        Window window = act.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            ViewTreeObserver vto = decorView.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnGlobalLayoutListener(listener);
            }
        }
    }

    /**
     * One-shot global layout listener: it unregisters itself before running the callback.
     */
    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public Runnable callback;
        public final Activity activity;

        public LayoutListener(Activity act, Runnable cb, TimeoutRunnable timeout) {
            activity = act;
            callback = cb;
        }

        @Override
        public void onGlobalLayout() {
            removeLayoutListener(activity, this);
            String msg = "onGlobalLayout " + activity.getClass().getSimpleName();
            Runnable cb = callback;
            if (cb != null) {
                cb.run();
            }
        }
    }

    /**
     * Clears the container first, so it holds only this prompt.
     */
    public void attach(ApkEntry information, PromptCallbacks listener, ViewGroup viewGroup){
        viewGroup.removeAllViews();

        this.config = information;
        this.listener = listener;
        this.container = viewGroup;

        // config must be assigned before initViews(), which reads the app icon from it.
        initViews();

        // Added with wrap-content size on both axes, so the prompt takes its layout's natural size
        // within the container.
        viewGroup.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.__naga__app_prompt_in_alpha));
        // The container is made visible only after the view is added and its fade-in animation has
        // started.
        this.container.setVisibility(View.VISIBLE);
    }
}
