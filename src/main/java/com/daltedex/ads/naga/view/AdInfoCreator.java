package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ClickInfo objects from a Parcel.
 */
public class AdInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel input) {
        return new ClickInfo(input);
    }

    @Override
    public Object[] newArray(int size) {
        return new ClickInfo[size];
    }
}
