package com.ellezo.salt.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share target: the app's label, its package (or a fixed id such as "save.to.disk") and how
 * often the user picked it.
 */
public class SharePackageInfo implements Parcelable {
    public String label;
    public String packageName;
    public Long count = 0L;

    public SharePackageInfo() {
    }

    protected SharePackageInfo(Parcel in) {
        label = in.readString();
        packageName = in.readString();
        count = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SharePackageInfo> CREATOR = new Creator<SharePackageInfo>() {
        @Override
        public SharePackageInfo createFromParcel(Parcel in) {
            return new SharePackageInfo(in);
        }

        @Override
        public SharePackageInfo[] newArray(int size) {
            return new SharePackageInfo[size];
        }
    };
}
