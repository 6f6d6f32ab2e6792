package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds AdInfoParcel objects from a Parcel.
 */
public class AdInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel input) {
        return new AdInfoParcel(input);
    }

    @Override
    public Object[] newArray(int size) {
        return new AdInfoParcel[size];
    }
}
