/*
 * Rebuilds Information objects from a Parcel through Information's Parcel constructor and
 * allocates typed Information arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class InformationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Information(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Information[size];
    }
}
