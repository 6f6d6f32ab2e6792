/*
 * Parcelable holder of three avatar strings, so it can travel in a Bundle or Intent; the setters
 * store the given value as it is.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Avatars of the top three users of the last finished ranking phase, shown by TopRewardDialog.
 */
public class RewardInfo implements Parcelable {
    private String firstAvatar;
    private String secondAvatar;
    private String thirdAvatar;

    /**
     * Required by the Parcelable contract; createFromParcel rebuilds the object through the
     * protected constructor.
     */
    public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel in) {
            return new RewardInfo(in);
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };

    public RewardInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: first, second, third. Changing one order
     * without the other swaps avatars. Null strings come back as null.
     */
    protected RewardInfo(Parcel in) {
        firstAvatar = in.readString();
        secondAvatar = in.readString();
        thirdAvatar = in.readString();
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public void setFirstAvatarUrl(String url) {
        firstAvatar = url;
    }

    public String getSecondAvatar() {
        return secondAvatar;
    }

    public void setSecondAvatarUrl(String url) {
        secondAvatar = url;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatarUrl(String url) {
        thirdAvatar = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstAvatar);
        dest.writeString(secondAvatar);
        dest.writeString(thirdAvatar);
    }
}
