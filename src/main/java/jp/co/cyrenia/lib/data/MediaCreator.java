/*
 * Rebuilds Media objects from a Parcel through Media's Parcel constructor and allocates typed
 * Media arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Media(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Media[size];
    }
}
