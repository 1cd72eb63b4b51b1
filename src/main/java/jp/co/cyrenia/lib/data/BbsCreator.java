/*
 * Rebuilds Bbs objects from a Parcel through Bbs's Parcel constructor and allocates typed Bbs
 * arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BbsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Bbs(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Bbs[size];
    }
}
