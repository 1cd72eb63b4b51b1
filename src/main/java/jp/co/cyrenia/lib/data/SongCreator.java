/*
 * Rebuilds Song objects from a Parcel through Song's Parcel constructor and allocates typed Song
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SongCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Song(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Song[size];
    }
}
