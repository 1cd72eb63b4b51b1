/*
 * Rebuilds Blog objects from a Parcel through Blog's Parcel constructor and allocates typed Blog
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Blog(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Blog[size];
    }
}
