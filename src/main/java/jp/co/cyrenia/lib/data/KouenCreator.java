/*
 * Rebuilds Kouen objects from a Parcel through Kouen's Parcel constructor and allocates typed
 * Kouen arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class KouenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Kouen(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Kouen[size];
    }
}
