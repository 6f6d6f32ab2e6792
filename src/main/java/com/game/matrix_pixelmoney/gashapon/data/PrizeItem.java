/*
 * Wraps one prize id and makes it Parcelable so it can be passed between Android components; the
 * parcel holds only that single int.
 */
package com.game.matrix_pixelmoney.gashapon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeItem implements Parcelable {
    private int prizeId;

    public static final Creator<PrizeItem> CREATOR = new Creator<PrizeItem>() {
        @Override
        public PrizeItem createFromParcel(Parcel in) {
            return new PrizeItem(in);
        }

        @Override
        public PrizeItem[] newArray(int size) {
            return new PrizeItem[size];
        }
    };

    public PrizeItem(int prizeId) {
        this.prizeId = prizeId;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so a new field must be added to both in
     * the same position.
     */
    protected PrizeItem(Parcel in) {
        prizeId = in.readInt();
    }

    public int getPrizeId() {
        return prizeId;
    }

    /**
     * Only these five ids count as high tier; any other id, including ones the server adds later,
     * returns false.
     */
    public boolean isHighTier() {
        return prizeId == 30 || prizeId == 40 || prizeId == 10 || prizeId == 20 || prizeId == 50;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(prizeId);
    }
}
