/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR builds a new empty
 * instance, so it can still travel in an Intent or Bundle.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new stock handed to the purchase tabs; nothing reads a field of it in this version.
 */
public class ThreeTradeNewStock implements Parcelable {

    /**
     * Reads nothing from the parcel, to match writeToParcel; any added field must be written and
     * read in the same order in both.
     */
    public static final Creator<ThreeTradeNewStock> CREATOR = new Creator<ThreeTradeNewStock>() {
        @Override
        public ThreeTradeNewStock createFromParcel(Parcel source) {
            return new ThreeTradeNewStock();
        }

        @Override
        public ThreeTradeNewStock[] newArray(int size) {
            return new ThreeTradeNewStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
