/*
 * Abstract pairing of a request's tracking session with the adapter that receives its loaded ads.
 */
package com.daltedex.ads.naga.view;

/**
 * A request in flight: the session it was sent with and the listener of its loaded ads.
 */
public abstract class AdTask {
    public TrackingSession session;
    public LoadListenerAdapter loadListener;
}
