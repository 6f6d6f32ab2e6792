/*
 * Row for one ranked user, shared by the current and history lists, and Parcelable so it can
 * travel in Android bundles and intents. Fields are written and read back in one fixed order,
 * including the view type inherited from BaseRankItem.
 */
package com.game.matrix_pixelmoney.ranking.list;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRankItem extends BaseRankItem implements Parcelable {

    private int rank;
    private String avatarUrl;
    private String nickName;
    private int finishedCount;

    public UserRankItem() {
        type = 1;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: rank, avatar, nick name, count, type.
        // Changing one side without the other misreads every later field.
        dest.writeInt(this.rank);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickName);
        dest.writeInt(this.finishedCount);
        dest.writeInt(type);
    }

    /**
     * Does not call the public constructor, so type comes only from the parcel, which is why
     * writeToParcel also writes it.
     */
    protected UserRankItem(Parcel in) {
        this.rank = in.readInt();
        this.avatarUrl = in.readString();
        this.nickName = in.readString();
        this.finishedCount = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Required static field through which Android recreates single items and arrays from parcels.
     */
    public static final Parcelable.Creator<UserRankItem> CREATOR = new Parcelable.Creator<UserRankItem>() {
        @Override
        public UserRankItem createFromParcel(Parcel source) {
            return new UserRankItem(source);
        }

        @Override
        public UserRankItem[] newArray(int size) {
            return new UserRankItem[size];
        }
    };
}
