/*
 * Rebuilds Live objects from a Parcel through Live's Parcel constructor and allocates typed Live
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Live(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Live[size];
    }
}
