/*
 * Rebuilds Disc objects from a Parcel through Disc's Parcel constructor and allocates typed Disc
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Disc(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Disc[size];
    }
}
