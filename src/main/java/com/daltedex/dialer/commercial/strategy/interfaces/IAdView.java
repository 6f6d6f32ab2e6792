/*
 * Declares the callback through which a presenter hands a fetched ad list to whatever displays it.
 */
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Shows the ads that a CommercialAdPresenter fetched; the list is empty when there is none.
 */
public interface IAdView {
    void renderAd(List<AD> ads);
}
