// Stand-in for the ad SDK's AdRequest (not in the first commit): what an ad is asked for.
package com.tapsdk.tapad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdRequest implements Parcelable {
    public final long spaceId;
    public final String rewardName;
    public final int rewardAmount;
    public final String userId;

    private AdRequest(long spaceId, String rewardName, int rewardAmount, String userId) {
        this.spaceId = spaceId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.userId = userId;
    }

    public static class Builder {
        private long spaceId;
        private String rewardName = "";
        private int rewardAmount;
        private String userId = "";

        public Builder withSpaceId(long spaceId) { this.spaceId = spaceId; return this; }
        public Builder withRewordName(String name) { this.rewardName = name; return this; }
        public Builder withRewordAmount(int amount) { this.rewardAmount = amount; return this; }
        public Builder withUserId(String userId) { this.userId = userId; return this; }
        public AdRequest build() { return new AdRequest(spaceId, rewardName, rewardAmount, userId); }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(spaceId);
        dest.writeString(rewardName);
        dest.writeInt(rewardAmount);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdRequest> CREATOR = new Creator<AdRequest>() {
        public AdRequest createFromParcel(Parcel in) {
            return new AdRequest(in.readLong(), in.readString(), in.readInt(), in.readString());
        }

        public AdRequest[] newArray(int size) {
            return new AdRequest[size];
        }
    };
}
