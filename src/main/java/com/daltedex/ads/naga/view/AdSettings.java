/*
 * Plain holder of display options for one ad, read and written directly through its public fields.
 */
package com.daltedex.ads.naga.view;

/**
 * How an ad is shown: its template and whether its video plays by itself (0 with sound, 1 muted,
 * 2 with sound on wifi).
 */
public class AdSettings {
    public int templateId;
    public int autoPlay;
    public String appName;
    /** Above 0 an interstitial shows a close icon over the ad. */
    public int closeButton;
}
