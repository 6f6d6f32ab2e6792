/*
 * Shows an app prompt ad either over an Activity's window or inside a given ViewGroup. For an
 * Activity, show registers lifecycle callbacks, so destroying that Activity calls release on the
 * adapter's host. It then builds the prompt view from the ad's style and shows it at once, or
 * after a global layout if the decor view has no window token yet. release removes the view and
 * unregisters the callbacks. Each step checks for null first, so a second call does nothing.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.daltedex.ads.naga.AppPromptAd;

public class AppPromptAdImpl implements AppPromptAd {

    public ApkEntry adData = null;

    public AppPromptView promptView = null;

    public ActivityCallback activityCallback = null;

    public AppPromptAd.AdListener adListener = null;


    public AppPromptAdImpl(ApkEntry adData) {
        this.adData = adData;
    }

    /**
     * Clearing activity after unregistering makes the null check skip a second unregister, and it
     * drops the reference to the Activity.
     */
    public void release() {
        if (promptView != null) {
            promptView.removeFromWindow();
            promptView.removeFromParent();
            promptView = null;
        }
        if (activityCallback != null && activityCallback.activity != null) {
            activityCallback.activity.getApplication().unregisterActivityLifecycleCallbacks(activityCallback);
            activityCallback.activity = null;
        }
    }

    /**
     * Base class with empty callbacks; only the destroy callback does anything. At runtime it must
     * be an ActivityAdapter, because onActivityDestroyed casts to that type.
     */
    abstract class ActivityCallback implements Application.ActivityLifecycleCallbacks {

        public Activity activity;

        public ActivityCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Callbacks arrive for every Activity in the application, so only the one that showed
            // the ad triggers release.
            if (activity == this.activity) {
                ((ActivityAdapter) this).host.release();
            }
        }

    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void show(final Activity activity) {
        // A finishing Activity gets nothing: no callbacks are registered and no view is shown.
        if (activity.isFinishing()) {
            return;
        }
        activityCallback = new ActivityAdapter(this, activity);

        if(activityCallback.activity != null){
            activityCallback.activity.getApplication().registerActivityLifecycleCallbacks(activityCallback);
        }

        promptView = NagaUtils.createAdView(adData.style, activity);
        AppPromptView view = promptView;
        ActivityPromptListener listener = new ActivityPromptListener(this);
        // The view is set up only when it is not already bound to this Activity. If it is attached
        // elsewhere, setup happens only after removeFromWindow returns true.
        if (activity != view.activity && (!view.isAttached() || view.removeFromWindow())) {
            view.activity = activity;
            view.config = adData;
            view.listener = listener;
            view.initViews();
            // wait for the window to be attached before showing the view
            if (activity.getWindow().getDecorView().getWindowToken() == null) {
                AppPromptView.LayoutListener readyListener = view.new LayoutListener(activity, new AttachTask(view), null);
                Window window = activity.getWindow();
                // If the window or the observer is null, no listener is added and the view is
                // never shown.
                if (window != null) {
                    ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
                    if (observer != null) {
                        observer.addOnGlobalLayoutListener(readyListener);
                    }
                }
            } else {
                view.show();
            }
        }
    }

    /**
     * The container path registers no lifecycle callbacks, so here release only removes the view.
     */
    @Override
    public void show(ViewGroup container) {
        Context context = container.getContext();
        promptView = NagaUtils.createAdView(adData.style, context);
        promptView.attach(adData, new ViewGroupPromptListener(this), container);
    }

}
