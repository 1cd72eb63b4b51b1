/*
 * Rebuilds Kouendetail objects from a Parcel through Kouendetail's Parcel constructor and
 * allocates typed Kouendetail arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class KouendetailCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Kouendetail(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Kouendetail[size];
    }
}
