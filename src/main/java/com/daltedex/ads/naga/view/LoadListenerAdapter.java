package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * Hands the sessions built by AdLoadedNotifier to the request that asked for them.
 */
public class LoadListenerAdapter {
    public final Delegate delegate;

    public LoadListenerAdapter(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        void onAdsLoaded(List<TrackingSession> sessions);
    }
}
