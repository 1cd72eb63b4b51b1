/*
 * Rebuilds Twitter objects from a Parcel through Twitter's Parcel constructor and allocates typed
 * Twitter arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TwitterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Twitter(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Twitter[size];
    }
}
