/*
 * Field reading is left entirely to the AppPromptConfig Parcel constructor, so the read order is
 * defined there; newArray only allocates an array of nulls of the requested size.
 */
package com.daltedex.ads.naga.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds AppPromptConfig objects from a Parcel.
 */
public class AppPromptConfigCreator implements Parcelable.Creator<AppPromptConfig> {
    @Override
    public AppPromptConfig createFromParcel(Parcel source) {
        return new AppPromptConfig(source);
    }

    @Override
    public AppPromptConfig[] newArray(int size) {
        return new AppPromptConfig[size];
    }
}
