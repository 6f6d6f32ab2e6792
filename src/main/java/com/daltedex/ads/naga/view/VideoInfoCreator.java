/*
 * Rebuilds TrackingUrls objects from a Parcel and creates typed arrays of them for Parcelable.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel input) {
        return new TrackingUrls(input);
    }

    @Override
    public Object[] newArray(int size) {
        return new TrackingUrls[size];
    }
}
