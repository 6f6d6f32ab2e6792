/*
 * Immutable set of three ad tu numbers for the fortune feature, handed to commercial code through
 * AbsCommercialWrapper.getTuModel.
 */
package com.daltedex.dialer.commercial.fortune.model;

/**
 * The ad tus of the fortune feature.
 */
public class FortuneAdTuModel {
    public final int firstTu;
    public final int secondTu;
    public final int thirdTu;

    public FortuneAdTuModel(int firstTu, int secondTu, int thirdTu) {
        this.firstTu = firstTu;
        this.secondTu = secondTu;
        this.thirdTu = thirdTu;
    }
}
