/*
 * Rebuilds Clip objects from a Parcel through Clip's Parcel constructor and allocates typed Clip
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Clip(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Clip[size];
    }
}
