/*
 * Parcelable creator that rebuilds AdRequestInfo objects from a Parcel and allocates AdRequestInfo
 * arrays of the requested size.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

public class AdParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new AdRequestInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new AdRequestInfo[size];
    }
}
