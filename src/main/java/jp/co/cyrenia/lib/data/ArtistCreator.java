/*
 * Rebuilds Artist objects from a Parcel through Artist's Parcel constructor and allocates typed
 * Artist arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ArtistCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Artist(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Artist[size];
    }
}
