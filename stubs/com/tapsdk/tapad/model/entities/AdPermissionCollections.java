// Stand-in for the ad SDK's AdPermissionCollections (not in the first commit).
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPermissionCollections implements Parcelable {
    public PermissionGroup sensitivePermissionGroup = new PermissionGroup();
    public PermissionGroup generalPermissionGroup = new PermissionGroup();

    public AdPermissionCollections() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdPermissionCollections> CREATOR = new Creator<AdPermissionCollections>() {
        public AdPermissionCollections createFromParcel(Parcel in) {
            return new AdPermissionCollections();
        }

        public AdPermissionCollections[] newArray(int size) {
            return new AdPermissionCollections[size];
        }
    };
}
