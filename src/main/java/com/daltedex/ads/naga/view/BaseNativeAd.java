/*
 * Abstract native ad tied to a tracking session, with a flag recording whether its exposure was
 * reported.
 */
package com.daltedex.ads.naga.view;

/**
 * Base of native ad handles; exposure is reported once per ad.
 */
public abstract class BaseNativeAd extends AdBase {
    public boolean exposed;

    public BaseNativeAd(TrackingSession session) {
        super(session);
    }
}
