/*
 * The session is fixed at construction; subclasses pass it in and read it through the final field.
 */
package com.daltedex.ads.naga.view;

/**
 * Base of the loaded ad handles: each holds the session of the ad it shows.
 */
public abstract class AdBase {
    public final TrackingSession session;

    public AdBase(TrackingSession session) {
        this.session = session;
    }
}
