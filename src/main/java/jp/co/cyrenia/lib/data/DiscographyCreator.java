/*
 * Rebuilds Discography objects from a Parcel through Discography's Parcel constructor and
 * allocates typed Discography arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscographyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Discography(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Discography[size];
    }
}
