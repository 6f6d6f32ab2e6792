/*
 * Rebuilds AppPromptConfig objects from a Parcel and allocates typed AppPromptConfig arrays.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new AppPromptConfig(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new AppPromptConfig[size];
    }
}
